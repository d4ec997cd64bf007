/*
 * Opens LoginActivity from OrdersFragment on click, after first setting the shared
 * GlobalFlags.finishOnLogin flag to true.
 */
package app.address

import android.content.Intent
import android.view.View
import com.evritia.consumerapp.ui.activities.LoginActivity
import com.evritia.consumerapp.utility.GlobalFlags

class OpenLoginClickListener(private val fragment: OrdersFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        GlobalFlags.finishOnLogin = true
        fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
    }
}

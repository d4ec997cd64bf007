/*
 * Sets the process-wide GlobalFlags.finishOnLogin flag to true and then starts LoginActivity;
 * nothing here resets the flag afterwards.
 */
package app.address

import android.content.Intent
import android.view.View
import com.evritia.consumerapp.ui.activities.LoginActivity
import com.evritia.consumerapp.utility.GlobalFlags

internal class LoginClickListener(private val owner: OrderSummaryFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        GlobalFlags.finishOnLogin = true
        val intent = Intent(owner.activity, LoginActivity::class.java)
        owner.startActivity(intent)
    }
}

/*
 * Opens WebActivity from the owner's activity on any click, passing no extras.
 */
package app.address

import android.content.Intent
import android.view.View
import com.evritia.consumerapp.ui.activities.WebActivity

internal class OpenWebClickListener(private val owner: ProfileFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        owner.startActivity(Intent(owner.activity, WebActivity::class.java))
    }
}

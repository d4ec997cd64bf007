/*
 * Logs the user out on click: starts DeleteTokenTask, empties seven local tables, clears the
 * owner's prefs and the logged-in flag, then replaces the screen with StartActivity.
 */
package app.address

import android.content.Intent
import android.view.View
import com.evritia.consumerapp.ui.activities.StartActivity
import com.evritia.consumerapp.utility.AppUtils

internal class LogoutClickListener(private val owner: ProfileFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        owner.DeleteTokenTask().execute()
        owner.database!!.shortageDao.deleteAll()
        owner.database!!.shortagePresDao.deleteAll()
        owner.database!!.notificationDao.deleteAll()
        owner.database!!.profileDao.deleteAll()
        owner.database!!.imagesUriDao.deleteAll()
        owner.database!!.oldPresDao.deleteAll()
        owner.database!!.oldPresListDao.deleteAll()
        owner.prefs!!.clearAll(owner.activity)
        AppUtils.setLoggedIn(false)
        owner.startActivity(Intent(owner.activity, StartActivity::class.java))
        // Finishing after StartActivity is started takes the host activity off the back stack.
        owner.activity!!.finish()
    }
}

package app.address

import android.content.Intent
import android.view.View
import com.evritia.consumerapp.R
import com.evritia.consumerapp.ui.activities.LoginActivity
import com.evritia.consumerapp.utility.GlobalFlags

/**
 * Swaps the frame to HomeFragment and sets GlobalFlags.finishOnLogin before LoginActivity is started, so
 * both are in place when it opens.
 */
internal class ProfileLoginClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val q = HomeFragment()
        val fg = fragment.fragmentManager!!.beginTransaction()
        // put the home screen into the content frame and commit
        fg.replace(R.id.frame, q)
        fg.commit()
        GlobalFlags.finishOnLogin = true
        val mg = "LoginNavigation=" + com.evritia.consumerapp.utility.GlobalFlags.finishOnLogin
        println(mg)
        fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
    }
}

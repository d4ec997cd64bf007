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
        val homeFragment = HomeFragment()
        val transaction = fragment.fragmentManager!!.beginTransaction()
        // put the home screen into the content frame and commit
        transaction.replace(R.id.frame, homeFragment)
        transaction.commit()
        GlobalFlags.finishOnLogin = true
        val message = "LoginNavigation=" + com.evritia.consumerapp.utility.GlobalFlags.finishOnLogin
        println(message)
        fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
    }
}

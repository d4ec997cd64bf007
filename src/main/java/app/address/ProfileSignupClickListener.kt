package app.address

import android.content.Intent
import android.view.View
import com.evritia.consumerapp.R
import com.evritia.consumerapp.ui.activities.SignupActivity
import com.evritia.consumerapp.utility.GlobalFlags

internal class ProfileSignupClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val homeFragment = HomeFragment()
        val transaction = fragment.fragmentManager!!.beginTransaction()
        // Same steps as ProfileLoginClickListener without the console log: swap to the home frame, set
        // GlobalFlags.finishOnLogin, then start SignupActivity.
        GlobalFlags.finishOnLogin = true
        // put the home screen into the content frame and commit
        transaction.replace(R.id.frame, homeFragment)
        transaction.commit()
        fragment.startActivity(Intent(fragment.activity, SignupActivity::class.java))
    }
}

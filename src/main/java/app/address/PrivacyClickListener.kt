package app.address

import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import com.evritia.consumerapp.ui.activities.Term_Condition_Activity

/**
 * "Privacy" in the terms dialog and on the profile screen: opens the privacy policy page (Term_Condition_Activity,
 * privacy=2).
 */
class PrivacyClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startActivity(Intent(fragment.activity, Term_Condition_Activity::class.java).putExtra("privacy", 2))
    }
}

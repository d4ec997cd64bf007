package app.address

import android.content.Intent
import android.view.View
import com.evritia.consumerapp.ui.activities.Term_Condition_Activity

/**
 * "Privacy" in the terms dialog: opens the privacy policy page (Term_Condition_Activity,
 * privacy=2).
 */
class PrivacyClickListener(private val fragment: IntroFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startActivity(Intent(fragment.activity, Term_Condition_Activity::class.java).putExtra("privacy", 2))
    }
}

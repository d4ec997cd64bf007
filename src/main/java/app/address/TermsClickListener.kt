package app.address

import android.content.Intent
import android.view.View
import com.evritia.consumerapp.ui.activities.Term_Condition_Activity

/**
 * "Terms" in the terms dialog: opens the terms of service page (Term_Condition_Activity, term=1).
 */
class TermsClickListener(private val fragment: IntroFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startActivity(Intent(fragment.activity, Term_Condition_Activity::class.java).putExtra("term", 1))
    }
}

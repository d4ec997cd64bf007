package app.address

import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import com.evritia.consumerapp.ui.activities.Term_Condition_Activity

/**
 * "Terms" in the terms dialog and on the profile screen: opens the terms of service page (Term_Condition_Activity, term=1).
 */
class TermsClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startActivity(Intent(fragment.activity, Term_Condition_Activity::class.java).putExtra("term", 1))
    }
}

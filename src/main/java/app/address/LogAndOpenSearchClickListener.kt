/*
 * Replaces whatever occupies R.id.frame with a new SearchFragment using fade animations, after
 * writing a log line. The back stack entry lets the back button bring the replaced fragment back.
 */
package app.address

import android.util.Log
import android.view.View
import com.evritia.consumerapp.R

internal class LogAndOpenSearchClickListener(private val owner: OrderSummaryFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        Log.e("ISBUTTOn", "meaagya")
        val searchFragment = SearchFragment()
        val fragmentManager = owner.activity!!.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.replace(R.id.frame, searchFragment).commit()
    }
}

/*
 * Replaces the fragment in R.id.frame with a new AddressFragment using fade animations. Because
 * the transaction joins the back stack, the back button restores the replaced fragment.
 */
package app.address

import android.view.View
import com.evritia.consumerapp.R

internal class OpenAddressClickListener(private val owner: OrderSummaryFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val addressFragment = AddressFragment()
        val fragmentManager = owner.activity!!.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.replace(R.id.frame, addressFragment).commit()
    }
}

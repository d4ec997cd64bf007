/*
 * Opens ConfirmationFragment for the order being shown, passing getOrderId() as its "order_id"
 * argument.
 */
package app.address

import android.os.Bundle
import android.view.View
import com.evritia.consumerapp.R

internal class OpenConfirmationClickListener(private val owner: OrderDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val args = Bundle()
        args.putString("order_id", owner.getOrderId())
        val confirmationFragment = ConfirmationFragment()
        confirmationFragment.arguments = args
        val fragmentManager = owner.activity!!.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        // add rather than replace keeps the details fragment underneath, and the "confirmation"
        // tag lets it be looked up later; commitAllowingStateLoss lets the commit go ahead even
        // after state was saved.
        transaction.add(R.id.frame, confirmationFragment, "confirmation").commitAllowingStateLoss()
    }
}

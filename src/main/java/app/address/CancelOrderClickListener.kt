/*
 * Asks the user to confirm cancelling the order with the fragment's order_id argument, unless the
 * cancel button already reads "Cancelling...", in which case the tap is ignored.
 */
package app.address

import android.view.View
import android.widget.Button
import app.view.ids.ViewIds

internal class CancelOrderClickListener(private val owner: ConfirmationFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val cancel = owner.findCachedViewById(ViewIds.cancel) as Button
        if (cancel.text != "Cancelling...") {
            ConfirmationFragment.showDialog(owner, "Do you want to cancel this Order?", true, owner.arguments?.getString("order_id")!!)
        }
    }
}

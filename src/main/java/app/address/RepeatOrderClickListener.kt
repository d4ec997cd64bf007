/*
 * Asks the user to confirm repeating the order via showConfirmDialogFor, ignoring taps while the
 * repeat button reads "Repeating...".
 */
package app.address

import android.view.View

internal class RepeatOrderClickListener(private val owner: OrderDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (owner.getRepeatButton()!!.text.toString() != "Repeating...") {
            OrderDetailsFragment.showConfirmDialogFor(owner, "Do you want to repeat this Order?", owner.getOrderId())
        }
    }
}

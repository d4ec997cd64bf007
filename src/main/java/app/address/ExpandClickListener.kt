package app.address

import android.view.View

internal class ExpandClickListener(private val owner: OrderSummaryFragment) : View.OnClickListener {

    /**
     * Shows the prescription list, swaps dropdown for lift-up, and marks owner expanded.
     */
    override fun onClick(v: View) {
        owner.prescriptionList!!.visibility = View.VISIBLE
        owner.liftUpButton!!.visibility = View.VISIBLE
        owner.dropdownButton!!.visibility = View.GONE
        owner.expanded = true
    }
}

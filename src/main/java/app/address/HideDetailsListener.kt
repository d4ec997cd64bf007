package app.address

import android.view.View

class HideDetailsListener(val fragment: OrderSummaryFragment) : View.OnClickListener {
    /**
     * Collapses the details and clears expanded, which ToggleDetailsListener reads as the
     * expanded flag.
     */
    override fun onClick(view: View) {
        fragment.prescriptionList!!.visibility = View.GONE
        fragment.liftUpButton!!.visibility = View.GONE
        fragment.dropdownButton!!.visibility = View.VISIBLE
        fragment.expanded = false
    }
}

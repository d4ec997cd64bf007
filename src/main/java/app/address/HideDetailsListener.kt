package app.address

import android.view.View

class HideDetailsListener(val fragment: OrderSummaryFragment) : View.OnClickListener {
    /**
     * Collapses the details yet sets isLoading true, which ToggleDetailsListener reads as
     * expanded.
     */
    override fun onClick(view: View) {
        fragment.prescriptionList!!.visibility = View.GONE
        fragment.liftUpButton!!.visibility = View.GONE
        fragment.dropdownButton!!.visibility = View.VISIBLE
        fragment.isLoading = true
    }
}

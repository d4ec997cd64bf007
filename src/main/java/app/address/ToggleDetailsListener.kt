package app.address

import android.util.Log
import android.view.View

class ToggleDetailsListener(val fragment: OrderSummaryFragment) : View.OnClickListener {
    /**
     * expanded says whether the list is open. When it is false a click shows prescriptionList and
     * the lift-up button; when it is true a click hides them. Every click flips it.
     */
    override fun onClick(view: View) {
        Log.e("Clicked", fragment.expanded.toString())
        if (!fragment.expanded) {
            fragment.prescriptionList!!.visibility = View.VISIBLE
            fragment.liftUpButton!!.visibility = View.VISIBLE
            fragment.dropdownButton!!.visibility = View.GONE
            fragment.expanded = true
        } else if (fragment.expanded) {
            fragment.prescriptionList!!.visibility = View.GONE
            fragment.liftUpButton!!.visibility = View.GONE
            fragment.dropdownButton!!.visibility = View.VISIBLE
            fragment.expanded = false
        }
    }
}

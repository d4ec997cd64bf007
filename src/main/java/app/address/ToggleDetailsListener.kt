package app.address

import android.util.Log
import android.view.View

class ToggleDetailsListener(val fragment: OrderSummaryFragment) : View.OnClickListener {
    /**
     * isLoading works as the expanded flag. When it is false a click shows prescriptionList and
     * the lift-up button; when it is true a click hides them. Every click flips it.
     */
    override fun onClick(view: View) {
        Log.e("Clicked", fragment.loading.toString())
        if (!fragment.loading) {
            fragment.prescriptionList!!.visibility = View.VISIBLE
            fragment.liftUpButton!!.visibility = View.VISIBLE
            fragment.dropdownButton!!.visibility = View.GONE
            fragment.loading = true
        } else if (fragment.loading) {
            fragment.prescriptionList!!.visibility = View.GONE
            fragment.liftUpButton!!.visibility = View.GONE
            fragment.dropdownButton!!.visibility = View.VISIBLE
            fragment.loading = false
        }
    }
}

/*
 * Closes the address form by hiding the form and the proceed row, showing the search list again,
 * and cancelling any pending timeout work.
 */
package app.address

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.view.ids.ViewIds

class AddressCloseListener(private val fragment: AddressFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.requireView().findViewById<LinearLayout>(ViewIds.address_layout).visibility = View.GONE
        fragment.requireView().findViewById<ViewGroup>(ViewIds.searchaddress).visibility = View.VISIBLE
        fragment.requireView().findViewById<LinearLayout>(ViewIds.proceedlay).visibility = View.GONE
        // A null token removes every pending callback and message on this handler.
        fragment.timeoutHandler.removeCallbacksAndMessages(null)
    }
}

/*
 * Resets the address search by clearing the query and every address form field and hiding the
 * cancel and arrow icons. Only when the fragment has a saved address are the saved-address list
 * reattached, refreshed and shown in place of the form. Otherwise the visibility of the list and
 * the form is left as it was.
 */
package app.address

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.view.ids.ViewIds

class SearchResetListener(
    private val fragment: AddressFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.requireView().findViewById<EditText>(ViewIds.search_edit).setText("")
        // Safe calls skip any form field that is null instead of throwing.
        fragment.phoneField?.setText("")
        fragment.addressLine1Field?.setText("")
        fragment.localityField?.setText("")
        fragment.landmarkField?.setText("")
        fragment.pincodeField?.setText("")
        fragment.cityField?.setText("")

        val state = fragment.requireView().findViewById<TextView>(ViewIds.cancel_icon)
        state.visibility = View.GONE

        val next = fragment.requireView().findViewById<TextView>(ViewIds.arrow)
        next.visibility = View.GONE

        if (fragment.hasSavedAddress) {
            fragment.requireView().findViewById<RecyclerView>(ViewIds.searchaddress).adapter = fragment.addressAdapter
            fragment.addressAdapter?.notifyDataSetChanged()

            fragment.requireView().findViewById<ViewGroup>(ViewIds.searchaddress).visibility = View.VISIBLE
            fragment.requireView().findViewById<LinearLayout>(ViewIds.address_layout).visibility = View.GONE
        }
    }
}

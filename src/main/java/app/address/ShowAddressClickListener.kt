/*
 * Switches the address screen from search to manual entry: it hides the search results, copies the
 * search text into the locality field, shows the address form and proceed bar, and hides the back
 * arrow.
 */
package app.address

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.view.ids.ViewIds

internal class ShowAddressClickListener(private val owner: AddressFragment) : View.OnClickListener {

    override fun onClick(view: View) {

        val searchList = owner.requireView().findViewById<View>(ViewIds.searchaddress) as RecyclerView
        searchList.visibility = View.GONE

        if (owner.localityField != null)
            owner.localityField!!
                    .setText((owner.requireView().findViewById<View>(ViewIds.search_edit) as EditText).text.toString())

        val addressLayout = owner.requireView().findViewById<View>(ViewIds.address_layout) as LinearLayout
        addressLayout.visibility = View.VISIBLE

        val proceedLayout = owner.requireView().findViewById<View>(ViewIds.proceedlay) as LinearLayout
        proceedLayout.visibility = View.VISIBLE

        owner.addressLine1Field?.requestFocus()
        // Unless it is set again, a later save without sign-up will store this empty contact id as
        // myContactId.
        AddressFragment.contactId = ""

        val back = owner.requireView().findViewById<View>(ViewIds.arrow) as TextView
        back.visibility = View.GONE
    }
}

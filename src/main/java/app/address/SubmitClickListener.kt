/*
 * Checks the order summary when clicked. An empty chemist name or, failing that, an empty phone
 * shows a short snackbar on the navigation drawer layout and stops. Otherwise the order is placed
 * only if shortage or prescription items exist, and nothing happens when both lists are empty.
 */
package app.address

import android.support.design.widget.Snackbar
import android.view.View
import com.evritia.consumerapp.ui.activities.NavigationActivity

internal class SubmitClickListener(private val owner: OrderSummaryFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        if (owner.chemistNameView!!.text.toString().length == 0) {
            Snackbar.make(NavigationActivity.drawerLayout!!, "Please Select The Chemist", Snackbar.LENGTH_SHORT).show()
        } else if (owner.phoneView!!.text.toString().length == 0) {
            Snackbar.make(NavigationActivity.drawerLayout!!, "Please Select The Address", Snackbar.LENGTH_SHORT).show()
        } else if (owner.shortageItems.size != 0 || owner.prescriptionItems.size != 0) {
            owner.placeOrder()
        }
    }
}

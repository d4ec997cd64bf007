/*
 * Re-enables the Place Order button and shows "Try Again Later" without checking any order id,
 * like PlaceOrderRunnable's empty-id branch.
 */
package app.address

import android.support.design.widget.Snackbar
import com.evritia.consumerapp.ui.activities.NavigationActivity

class RetryPlaceOrderRunnable(private val callback: OrderCallback) : Runnable {
    override fun run() {
        try {


            callback.task.fragment.placeOrderButton!!.setEnabled(true)
            callback.task.fragment.placeOrderButton!!.setText("Place Order")
            val root = NavigationActivity.drawerLayout
            Snackbar.make(root!!, "Try Again Later", Snackbar.LENGTH_SHORT).show()


        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}

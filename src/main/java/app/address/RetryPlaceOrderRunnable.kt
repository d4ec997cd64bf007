package app.address

import android.support.design.widget.Snackbar
import com.evritia.consumerapp.ui.activities.NavigationActivity

/**
 * Touches views, so it must run on the UI thread; re-enables Place Order and shows a retry
 * message.
 */
class RetryPlaceOrderRunnable(private val request: OrderCallback) : Runnable {
    override fun run() {
        try {


            request.responseHandler.fragment.placeOrderButton!!.setEnabled(true)
            request.responseHandler.fragment.placeOrderButton!!.setText("Place Order")
            val root = NavigationActivity.drawerLayout
            Snackbar.make(root!!, "Try Again Later", -1).show()


        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}

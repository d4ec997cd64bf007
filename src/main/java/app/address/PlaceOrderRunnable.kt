package app.address

import android.os.Bundle
import android.support.design.widget.Snackbar
import com.evritia.consumerapp.R
import com.evritia.consumerapp.ui.activities.NavigationActivity
import com.evritia.consumerapp.utility.AppUtils

/**
 * Must run on the UI thread; an empty order id means the order was not placed.
 */
class PlaceOrderRunnable(private val request: OrderCallback) : Runnable {
    override fun run() {
        try {


            request.responseHandler.fragment.placeOrderButton!!.setEnabled(true)
            request.responseHandler.fragment.placeOrderButton!!.setText("Place Order")

            // A null or non-String element makes the cast throw, which is caught and printed
            // below.
            if ((request.orderIdRef.element as String).length != 0
            ) {


                request.responseHandler.fragment.count = 0
                // Cart and prescriptions are cleared only after a non-empty order id comes back.
                request.responseHandler.fragment.appComponent!!.getShortageDao().deleteAll()
                request.responseHandler.fragment.appComponent!!.getShortagePresDao().deleteAll()
                request.responseHandler.fragment.remarksEdit!!.setText("")
                val root = NavigationActivity.drawerLayout
                Snackbar.make(root!!, "Order Placed", -1).show()
                AppUtils.setTopLevel(false)

                (request.responseHandler.fragment.activity as NavigationActivity).appBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)

                val fragment = ConfirmationFragment()
                val params = Bundle()
                // ConfirmationFragment reads this same "order_id" key.
                params.putString("order_id", request.orderIdRef.element as String)
                fragment.arguments = params

                val fm = request.responseHandler.fragment.activity!!.supportFragmentManager.beginTransaction()
                // Kept on the back stack so a successful cancel in CancelOrderUiRunnable can pop
                // back.
                fm.addToBackStack(null)
                // Animations apply only to operations added after this call, so it must precede
                // replace.
                fm.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                fm.replace(R.id.frame, fragment)
                fm.commit()


            } else {
                val root = NavigationActivity.drawerLayout
                Snackbar.make(root!!, "Try Again Later", -1).show()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}

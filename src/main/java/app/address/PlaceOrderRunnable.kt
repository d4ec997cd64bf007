/*
 * Restores the Place Order button after an order attempt. A non-empty order id held by the
 * callback clears the stored shortage lists, remarks and count, shows "Order Placed" and opens a
 * ConfirmationFragment for that id. An empty id only shows "Try Again Later".
 */
package app.address

import android.os.Bundle
import android.support.design.widget.Snackbar
import com.evritia.consumerapp.R
import com.evritia.consumerapp.ui.activities.NavigationActivity
import com.evritia.consumerapp.utility.AppUtils

class PlaceOrderRunnable(private val callback: OrderCallback) : Runnable {
    override fun run() {
        try {


            callback.task.fragment.placeOrderButton!!.setEnabled(true)
            callback.task.fragment.placeOrderButton!!.setText("Place Order")

            // If the id is null, the cast throws. The catch swallows it, so only the button is
            // restored.
            if ((callback.orderIdRef.element as String).length != 0
            ) {


                callback.task.fragment.count = 0
                callback.task.fragment.daoSession!!.getShortageDao().deleteAll()
                callback.task.fragment.daoSession!!.getShortagePresDao().deleteAll()
                callback.task.fragment.remarksEdit!!.setText("")
                val root = NavigationActivity.drawerLayout
                Snackbar.make(root!!, "Order Placed", Snackbar.LENGTH_SHORT).show()
                AppUtils.setTopLevel(false)

                (callback.task.fragment.activity as NavigationActivity).appBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)

                val fragment = ConfirmationFragment()
                val params = Bundle()
                // Stored under "order_id", the key ConfirmationFragment.onViewCreated reads.
                params.putString("order_id", callback.orderIdRef.element as String)
                fragment.arguments = params

                val transaction = callback.task.fragment.activity!!.supportFragmentManager.beginTransaction()
                // Keeping the transaction on the back stack lets CancelOrderUiRunnable's
                // popBackStack return here after a successful cancel.
                transaction.addToBackStack(null)
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                transaction.replace(R.id.frame, fragment)
                transaction.commit()


            } else {
                val root = NavigationActivity.drawerLayout
                Snackbar.make(root!!, "Try Again Later", Snackbar.LENGTH_SHORT).show()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}

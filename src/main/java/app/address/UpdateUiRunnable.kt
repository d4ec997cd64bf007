/*
 * Runs on the UI thread after OrderDetailsCallback finishes. It hides the fragment's progress bar,
 * builds a new OrderItemAdapter over orderItems and a new PrescriptionAdapter over presItems,
 * attaches them to the two list views and refreshes them. The adapters are replaced on every run,
 * not updated in place.
 */
package app.address

import android.util.Log
import android.view.View
import app.cart.OrderItemAdapter
import app.cart.PrescriptionAdapter

internal class UpdateUiRunnable(private val owner: OrderDetailsCallback) : Runnable {
    override fun run() {
        // A missing view or arguments bundle throws here, and every later step is skipped.
        try {
            owner.owner.getProgressBar()!!.setVisibility(View.GONE)
            owner.owner.orderItemsAdapter = OrderItemAdapter(owner.owner.activity, owner.owner.orderItems, owner.owner.getTotalView(), owner.owner.arguments!!.getString("status"), owner.owner)
            owner.owner.presItemsAdapter = PrescriptionAdapter(owner.owner.activity, owner.owner.presItems, owner.owner, owner.owner.getFragManager())
            owner.owner.getPresItemsList()!!.setAdapter(owner.owner.presItemsAdapter)
            owner.owner.getOrderItemsList()!!.setAdapter(owner.owner.orderItemsAdapter)
            owner.owner.orderItemsAdapter!!.notifyDataSetChanged()
            owner.owner.presItemsAdapter!!.notifyDataSetChanged()
            Log.i("ListSize", "" + owner.owner.orderItems.size)
        } catch (exec: Exception) {
            exec.printStackTrace()
        }

    }
}

/*
 * Runs on the UI thread after OrdersPageCallback has parsed a page. It shows either the order list
 * or the empty layout, depending on the order count, then hides the loading indicators and
 * refreshes the adapter. Any exception, such as from a null view behind !!, is printed and
 * swallowed.
 */
package app.address

import android.view.View
import java.lang.Exception

internal class ListUpdateRunnable(private val owner: OrdersPageCallback) : Runnable {

    override fun run() {
        try {
            val fragment = owner.fragment

            if (fragment.orders.size > 0) {
                fragment.recyclerView!!.visibility = View.VISIBLE
                fragment.emptyLayout?.visibility = View.GONE
            } else {
                fragment.emptyLayout?.visibility = View.VISIBLE
                fragment.recyclerView!!.visibility = View.GONE
            }

            fragment.progressBar!!.visibility = View.GONE
            fragment.loadingLayout!!.visibility = View.GONE
            fragment.recyclerView!!.setPadding(0, 0, 0, 0)
            fragment.canLoadMore = true
            fragment.orderAdapter!!.notifyDataSetChanged()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

package app.address

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Starts the next page load when scrolling stops at the bottom while hasMore and canLoadMore allow
 * it.
 */
class PaginationScrollListener(private val orders_fragment: OrdersFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // canScrollVertically(1) is false at the list end. canLoadMore is cleared below, so later
        // idle events cannot start a second load.
        if (!recyclerView.canScrollVertically(1) && (orders_fragment.hasMore ?: throw NullPointerException()) && orders_fragment.canLoadMore) {
            orders_fragment.totalPages = orders_fragment.orders.size
            // The increment happens before the bound check. With pageNumber 3, loadedPage 3
            // becomes 4 and no load starts.
            orders_fragment.loadedPage++
            if (orders_fragment.loadedPage <= orders_fragment.pageNumber) {
                // The 70 px bottom padding leaves room for the loading layout.
                recyclerView.setPadding(0, 0, 0, 70)
                (orders_fragment.loadingLayout ?: throw NullPointerException()).visibility = View.VISIBLE
                orders_fragment.canLoadMore = false
                orders_fragment.LoadOrdersTask(orders_fragment.loadedPage).execute()
            } else {
                recyclerView.setPadding(0, 0, 0, 0)
            }
        } else if (orders_fragment.hasMore ?: throw NullPointerException()) {
            (orders_fragment.loadingLayout ?: throw NullPointerException()).visibility = View.GONE
            recyclerView.setPadding(0, 0, 0, 0)

        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Scrolling up (negative dy) hides the loader and removes the padding.
        if (dy < 0) {
            (orders_fragment.loadingLayout ?: throw NullPointerException()).visibility = View.GONE
            recyclerView.setPadding(0, 0, 0, 0)

        }
    }
}

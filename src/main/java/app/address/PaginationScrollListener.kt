/*
 * Loads further order pages for OrdersFragment when the list stops at its bottom. It uses the
 * fragment's hasMore, canLoadMore, loadedPage and lastPage as shared state. canLoadMore is cleared
 * before LoadOrdersTask starts, so later scroll events cannot start another load until it is set
 * true again.
 */
package app.address

import android.support.v7.widget.RecyclerView
import android.view.View

class PaginationScrollListener(private val fragment: OrdersFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // canScrollVertically(1) being false means the list cannot move further down. A null
        // hasMore throws.
        if (!recyclerView.canScrollVertically(1) && (fragment.hasMore ?: throw NullPointerException()) && fragment.canLoadMore) {
            // Records how many orders were present before the next page arrives.
            fragment.loadedCount = fragment.orders.size
            // The increment happens before the bound check. With lastPage 3, loadedPage 3
            // becomes 4 and no load starts.
            fragment.loadedPage++
            if (fragment.loadedPage <= fragment.lastPage) {
                // 70 pixels of bottom padding make room for the visible loading layout.
                recyclerView.setPadding(0, 0, 0, 70)
                (fragment.loadingLayout ?: throw NullPointerException()).visibility = View.VISIBLE
                fragment.canLoadMore = false
                fragment.LoadOrdersTask(fragment.loadedPage).execute()
            } else {
                recyclerView.setPadding(0, 0, 0, 0)
            }
        } else if (fragment.hasMore ?: throw NullPointerException()) {
            (fragment.loadingLayout ?: throw NullPointerException()).visibility = View.GONE
            // On any other state change, while hasMore is true, the loader hides and the padding
            // returns to zero.
            recyclerView.setPadding(0, 0, 0, 0)

        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // A negative dy means an upward scroll, which hides the loader.
        if (dy < 0) {
            (fragment.loadingLayout ?: throw NullPointerException()).visibility = View.GONE
            recyclerView.setPadding(0, 0, 0, 0)

        }
    }
}

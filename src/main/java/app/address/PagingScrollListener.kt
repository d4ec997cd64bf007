/*
 * Paging reads and writes state kept in the owner: the bottom-reached check may start
 * LoadPageTask, and upward scrolling hides the loading row.
 */
package app.address

import android.support.v7.widget.RecyclerView
import android.view.View

/** Loads the next page when the list is scrolled to its bottom. */

class PagingScrollListener(private val owner: OldPrescriptionFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        if (!recyclerView.canScrollVertically(1) && owner.getHasMore()!!) {
            // Here loading true means a request may start; it is set false before the task runs,
            // so later bottom events start nothing until the owner sets it back.
            if (owner.loading) {
                // The page is bumped before the bound check: current 3 with last 3 becomes 4,
                // fails the check, and only the padding is reset.
                owner.setCurrentPage(owner.getCurrentPage() + 1)
                if (owner.getCurrentPage() <= owner.getLastPage()) {
                    // 70 px of bottom padding leaves room for the loading layout under the last
                    // item.
                    recyclerView.setPadding(0, 0, 0, 70)
                    owner.getLoadingLayout()!!.visibility = View.VISIBLE
                    owner.loading = false
                    owner.LoadPageTask(owner.getCurrentPage()).execute()
                } else {
                    recyclerView.setPadding(0, 0, 0, 0)
                }
            }
        }

        if (!owner.getHasMore()!!) {
            owner.getLoadingLayout()!!.visibility = View.GONE
            recyclerView.setPadding(0, 0, 0, 0)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        if (dy < 0) {
            owner.getLoadingLayout()!!.visibility = View.GONE
        }
    }
}

/*
 * Pages SearchFragment's results. Each scroll-state change hides an open keyboard. Reaching the
 * bottom while loading is enabled and searchActive is set starts MedicineSearchTask for the next
 * offset with the current query.
 */
package app.address

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.InputMethodManager

class ScrollPagingListener(
    private val fragment: SearchFragment,
    private val imm: InputMethodManager
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        if (imm.isActive) {
            if (fragment.activity!!.currentFocus != null) {
                imm.hideSoftInputFromWindow(fragment.activity!!.currentFocus!!.windowToken, 0)
            }
        }
        if (!recyclerView.canScrollVertically(1) && fragment.loadEnabled && fragment.searchActive) {

            // The offset is the item count plus 20, replacing the old value. For example, 40
            // loaded items give pageIndex 60.
            fragment.pageIndex = fragment.items.size

            fragment.pageIndex += 20

            recyclerView.setPadding(0, 0, 0, 70)
            fragment.loadingLayout?.visibility = View.VISIBLE
            // Clearing the flag blocks further loads from this listener until something sets it
            // true again.
            fragment.searchActive = false
            fragment.MedicineSearchTask(fragment.pageIndex, fragment.searchView?.query.toString()).execute()
        } else if(fragment.loadEnabled) {
            fragment.loadingLayout!!.visibility = View.GONE
            recyclerView.setPadding(0, 0, 0, 0)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // A negative dy means scrolling upward, which hides the loading row.
        if (dy < 0) {
            fragment.loadingLayout!!.visibility = View.GONE
        }
    }
}

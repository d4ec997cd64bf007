/*
 * Debounces typing in a SearchView into searches on SearchFragment. Each text change cancels the
 * fragment's pending SearchRunnable and posts a new one for one second later. A submit runs the
 * same reset-and-search at once. Both paths share the fragment's handler, items list and adapter.
 */
package app.address

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import app.cart.MedicineSearchAdapter

class SearchQueryListener internal constructor(internal val fragment: SearchFragment, internal val recyclerView: RecyclerView) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String): Boolean {
        // Cancelling first means only the last text in a 1000 ms pause is searched. For example,
        // "par" then "para" 300 ms later runs just "para".
        fragment.handler.removeCallbacks(fragment.pendingAction)
        // The text set from a voice result is not scheduled again, since that search already
        // runs; the pending one was already cancelled above.
        if (!fragment.voiceActive) {
            fragment.pendingAction = SearchRunnable(this, newText)
            fragment.handler.postDelayed(fragment.pendingAction, 1000)
        }
        fragment.voiceActive = false
        // Returning false leaves the SearchView's default handling in place.
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        fragment.items.clear()
        fragment.loadEnabled = true
        fragment.searchActive = false

        // An empty query only clears the list. Any other query gets a new adapter over the same
        // items list and starts MedicineSearchTask with 0 and the query.
        if (query.isEmpty()) {
            fragment.items.clear()
            if (fragment.adapter != null)
                fragment.adapter!!.notifyDataSetChanged()
        } else {
            fragment.adapter = MedicineSearchAdapter(fragment.activity!!, fragment.items)
            recyclerView.adapter = fragment.adapter
            fragment.MedicineSearchTask(0, query).execute()
        }
        return false
    }
}

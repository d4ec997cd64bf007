package app.address

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import app.cart.MedicineSearchAdapter

class SearchQueryListener internal constructor(internal val fragment: OrderListFragment, internal val recyclerView: RecyclerView) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String): Boolean {
        // Each keystroke cancels the pending search and reschedules it 1000 ms later, so only text
        // left unchanged for a second is searched.
        fragment.getHandler().removeCallbacks(fragment.getPendingAction())
        // While a search is active, nothing is scheduled, and the pending one was already
        // cancelled above.
        if (!fragment.isSearchActive()) {
            fragment.setPendingAction(SearchRunnable(this, newText))
            fragment.getHandler().postDelayed(fragment.getPendingAction(), 1000)
        }
        fragment.setVoiceActive(false)
        return false
    }

    /**
     * Submit searches at once. A delayed search posted by typing is not cancelled here and can
     * still run afterwards.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        fragment.items.clear()
        fragment.setLoadEnabled(true)
        fragment.setSearchActive(false)

        if (query.isEmpty()) {
            fragment.items.clear()
            if (fragment.adapter != null)
                fragment.adapter!!.notifyDataSetChanged()
        } else {
            fragment.setAdapter(MedicineSearchAdapter(fragment.activity!!, fragment.items))
            recyclerView.adapter = fragment.adapter
            fragment.SearchTask(0, query).execute()
        }
        // Returning false keeps the SearchView's default submit handling.
        return false
    }
}

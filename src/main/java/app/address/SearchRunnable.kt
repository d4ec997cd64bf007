/*
 * Runs the search that SearchQueryListener delays by one second, with the same steps as a submit.
 * It clears items and resets the loadEnabled and searchActive flags. It then either refreshes the
 * empty list or binds a new adapter and starts MedicineSearchTask for the query.
 */
package app.address

import app.cart.MedicineSearchAdapter

internal class SearchRunnable(private val listener: SearchQueryListener, private val query: String) : Runnable {
    override fun run() {
        listener.fragment.items.clear()
        listener.fragment.loadEnabled = true
        listener.fragment.searchActive = false
        if (query.isEmpty()) {
            listener.fragment.items.clear()
            listener.fragment.adapter?.notifyDataSetChanged()
        } else {
            listener.fragment.adapter = MedicineSearchAdapter(listener.fragment.activity!!, listener.fragment.items)
            listener.recyclerView.adapter = listener.fragment.adapter
            listener.fragment.MedicineSearchTask(0, query).execute()
        }
    }
}

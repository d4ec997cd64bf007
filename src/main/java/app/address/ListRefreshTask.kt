package app.address

import android.util.Log
import android.view.View
import android.widget.Toast

//Updates the list after searching
class ListRefreshTask(internal val fragment: PlacesResponseCallback) :
    Runnable {
    /**
     * Runs on the UI thread after a search response, whether or not parsing succeeded. The adapter
     * is notified even when no rows were added. Any exception is discarded.
     */
    override fun run() {
        try {
            val progressBar = fragment.fragment.owner.progressBar
            progressBar?.visibility = View.GONE
            val loadingLayout = fragment.fragment.owner.loadingLayout
            loadingLayout?.visibility = View.GONE
            fragment.fragment.owner.searchActive = true
            val adapter = fragment.fragment.owner.adapter
            adapter?.notifyDataSetChanged()
            if (fragment.fragment.owner.items.isEmpty()) {
                Toast.makeText(fragment.fragment.owner.activity, "No medicines found", Toast.LENGTH_SHORT).show()
            }
            fragment.fragment.owner.query = fragment.fragment.query ?: ""
            Log.i("ListSize", "${fragment.fragment.owner.items.size}")
        } catch (e: Exception) {

        }
    }
}

package app.address

import android.util.Log
import android.view.View

internal class AdapterRefreshRunnable(private val parent: PlacesResponseCallback) : Runnable {

    /**
     * Null views on the owner are skipped by the safe calls. Any other exception is swallowed
     * without a log.
     */
    override fun run() {
        try {
            parent.fragment.owner.progressBar?.visibility = View.GONE
            parent.fragment.owner.linearLayout?.visibility = View.GONE
            parent.fragment.owner.setRefreshing(true)
            parent.fragment.owner.adapter?.c()
            parent.fragment.owner.results = parent.fragment.results
            Log.i("ListSize", "" + parent.fragment.owner.results.size)
        }
        catch (e: Exception){

        }
    }
}

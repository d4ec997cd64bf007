package app.address

import android.util.Log
import android.view.View

internal class AdapterRefreshRunnable(private val parent: PlacesResponseCallback) : Runnable {

    /**
     * Null views on the owner are skipped by the safe calls. Any other exception is only printed.
     */
    override fun run() {
        try {
            parent.fragment.owner.progressBar?.visibility = View.GONE
            parent.fragment.owner.loadingLayout?.visibility = View.GONE
            parent.fragment.owner.searchActive = true
            parent.fragment.owner.adapter?.notifyDataSetChanged()
            parent.fragment.owner.query = parent.fragment.query ?: ""
            Log.i("ListSize", "" + parent.fragment.owner.items.size)
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }
}

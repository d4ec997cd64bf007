package app.address

import android.util.Log
import android.view.View

internal class AdapterRefreshRunnable(private val parent: MedicineSearchCallback) : Runnable {

    /**
     * Null views on the owner are skipped by the safe calls. Any other exception is only printed.
     */
    override fun run() {
        try {
            parent.task.owner.progressBar?.visibility = View.GONE
            parent.task.owner.loadingLayout?.visibility = View.GONE
            parent.task.owner.searchActive = true
            parent.task.owner.adapter?.notifyDataSetChanged()
            parent.task.owner.query = parent.task.query ?: ""
            Log.i("ListSize", "" + parent.task.owner.items.size)
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }
}

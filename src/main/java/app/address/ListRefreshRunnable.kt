package app.address

import android.util.Log
import android.view.View

internal class ListRefreshRunnable(private val parent: PrescriptionLoadCallback) : Runnable {

    /**
     * Same body as PrescriptionLoadFailedRunnable. It appends the DAO rows, so running it twice without
     * clearing the list duplicates every row.
     */
    override fun run() {
        try {
            parent.fragment.progressBar.visibility = View.GONE
            parent.fragment.prescriptions.addAll(parent.fragment.prescriptionDao.loadAll())
            Log.e("MODELLIST", "  " + parent.fragment.prescriptions.size)
            parent.fragment.adapter.notifyDataSetChanged()
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }
}

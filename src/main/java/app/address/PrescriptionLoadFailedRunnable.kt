/*
 * Hides the fragment's progress bar, appends every row from prescriptionDao to its prescriptions
 * list, and refreshes the adapter; any exception is only printed.
 */
package app.address

import android.util.Log
import android.view.View

internal class PrescriptionLoadFailedRunnable(private val parent: PrescriptionLoadCallback) : Runnable {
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

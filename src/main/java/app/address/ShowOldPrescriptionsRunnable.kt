/*
 * Finishes a page load on the UI thread. It moves the next stored rows into the shown list and
 * shows either the list or the empty view, depending on whether any rows are shown. It then
 * re-enables loading and refreshes the adapter.
 */
package app.address

import android.util.Log
import android.view.View

internal class ShowOldPrescriptionsRunnable(private val callback: OldPresResponseCallback) : Runnable {
    override fun run() {
        try {
            val fragment = callback.fragment
            fragment.getProgressBar()!!.setVisibility(View.GONE)
            // It reads the table, not the reply, so after a failed request it can still show rows
            // stored earlier.
            fragment.appendPrescriptions()
            if (fragment.getPrescriptions().size > 0) {
                fragment.getListLayout()!!.setVisibility(View.VISIBLE)
                fragment.getEmptyLayout()!!.setVisibility(View.GONE)
            } else {
                fragment.getEmptyLayout()!!.setVisibility(View.VISIBLE)
                fragment.getListLayout()!!.setVisibility(View.GONE)
            }
            Log.e("MODELLIST", "  " + fragment.getPrescriptions().size)
            fragment.getLoadingLayout()!!.setVisibility(View.GONE)
            fragment.loading = true
            fragment.getAdapter()!!.notifyDataSetChanged()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}

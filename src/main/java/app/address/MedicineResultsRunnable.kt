/*
 * Runs on the UI thread after a medicine search reply has been parsed into owner.items. It hides
 * the progress views, marks the search active, refreshes the adapter and shows a toast when the
 * list is empty.
 */
package app.address

import android.util.Log
import android.view.View
import android.widget.Toast

//Updates the list after searching
class MedicineResultsRunnable(internal val callback: MedicineSearchCallback) :
    Runnable {
    override fun run() {
        try {
            val progressBar = callback.task.owner.progressBar
            progressBar?.visibility = View.GONE
            val loadingLayout = callback.task.owner.loadingLayout
            loadingLayout?.visibility = View.GONE
            callback.task.owner.searchActive = true
            val adapter = callback.task.owner.adapter
            adapter?.notifyDataSetChanged()
            if (callback.task.owner.items.isEmpty()) {
                Toast.makeText(callback.task.owner.activity, "No medicines found", Toast.LENGTH_SHORT).show()
            }
            // A null query is stored as an empty string.
            callback.task.owner.query = callback.task.query ?: ""
            Log.i("ListSize", "${callback.task.owner.items.size}")
        } catch (e: Exception) {

        }
    }
}

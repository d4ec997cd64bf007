/*
 * Handles a failed place autocomplete request by hiding the centred progress bar in
 * search.watcher.owner and showing the arrow text view; the result list and other layouts keep
 * their current visibility.
 */
package app.address

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.view.ids.ViewIds

internal class PlaceFailureListener(private val search: PlaceSearchRunnable): com.google.android.gms.tasks.OnFailureListener {

    override fun onFailure(exception: Exception) {
        val owner = search.watcher.owner
        val progress = owner.findCachedViewById(ViewIds.progress_center) as ProgressBar
        progress.visibility = View.GONE
        val noSearch = owner.findCachedViewById(ViewIds.arrow) as TextView
        noSearch.visibility = View.VISIBLE
    }
}

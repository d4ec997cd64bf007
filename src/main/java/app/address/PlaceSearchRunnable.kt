/*
 * Starts one place autocomplete request for the text in the owner's search_edit field. The request
 * uses a filter built fresh on each run. The pending task is stored in watcher.predictionTask, and
 * the success and failure listeners are given this runnable so they can reach the watcher and its
 * owner. A null pointer prints a message; any other exception prints its stack trace.
 */
package app.address

import android.widget.EditText
import app.view.ids.ViewIds
import com.google.android.gms.location.places.AutocompleteFilter

internal class PlaceSearchRunnable(val watcher: SearchTextWatcher) : Runnable {

    override fun run() {
        val filter = AutocompleteFilter.Builder().apply {
            setCountry("IN")
            setTypeFilter(4)
        }.build()
        try {
            val search = watcher.owner.findCachedViewById(ViewIds.search_edit) as EditText
            // Passing null bounds means the predictions are not biased toward a map area. Each run
            // replaces the stored task.
            watcher.predictionTask = watcher.placesClient.getAutocompletePredictions(search.text.toString(), null, filter)
            // PlaceResultListener reads its buffer back through watcher.predictionTask, so
            // predictionTask must be assigned before the listeners are attached.
            watcher.predictionTask!!.addOnCompleteListener(PlaceResultListener(this))
            watcher.predictionTask!!.addOnFailureListener(PlaceFailureListener(this))
        }catch (e: NullPointerException){
            println("result null pointer")
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }
}

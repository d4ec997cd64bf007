/*
 * Turns a finished autocomplete request into the search screen's state. Each prediction becomes an
 * OrderItemFields row in search.watcher.predictions. The search list is then bound again to the
 * watcher's adapter, and the views are switched. The buffer is read back through the watcher
 * rather than from the callback's own task. Any failure after the success check is caught here, so
 * the listener never throws to the task.
 */
package app.address

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import app.model.OrderItemFields
import app.view.ids.ViewIds
import com.google.android.gms.location.places.AutocompletePredictionBufferResponse

/**
 * Fills search.watcher.predictions from the autocomplete task and switches the search views: the
 * list shows when there are results, the no-results text when there are none.
 */
internal class PlaceResultListener(private val search: PlaceSearchRunnable):com.google.android.gms.tasks.OnCompleteListener<AutocompletePredictionBufferResponse> {

    override fun onComplete(task: com.google.android.gms.tasks.Task<AutocompletePredictionBufferResponse>) {
        // Nothing happens unless both task.isComplete and task.isSuccessful are true. Otherwise the progress view
        // is left as it is.
        if (task.isComplete) {
            if (task.isSuccessful) {
                try {
                    val owner = search.watcher.owner
                    // The buffer comes from watcher.predictionTask, so it is the result of the
                    // most recently started search. If that task has not finished yet, reading
                    // result throws IllegalStateException, which the catch below turns into a
                    // printed message.
                    val placeBuffer: AutocompletePredictionBufferResponse? = search.watcher.predictionTask!!.result
                    // Clearing first means the list holds only this response's rows and never
                    // mixes in an earlier query's predictions.
                    search.watcher.predictions .clear()
                    if (placeBuffer != null){
                        for (x in 0 until placeBuffer.count) {
                            val item = OrderItemFields()
                            // A null style argument returns the plain text, with no spans marking
                            // the matched part of the query.
                            item.secondaryText = placeBuffer.get(x).getSecondaryText(null).toString()
                            item.fullText = placeBuffer.get(x).getFullText(null).toString()
                            item.primaryText = placeBuffer.get(x).getPrimaryText(null).toString()
                            // A prediction without a place id cannot be looked up, so it is left out.
                            item.placeId = placeBuffer.get(x).placeId ?: continue
                            Log.e("Recorded Result", item.secondaryText)
                            search.watcher.predictions.add(item)
                        }
                        // The adapter is set again on every completion, so the list is bound to
                        // the watcher's adapter even if nothing bound it before.
                        val searchList = owner.findCachedViewById(ViewIds.searchaddress) as RecyclerView
                        searchList.adapter = search.watcher.adapter
                        search.watcher.adapter.notifyDataSetChanged()
                        val progress = owner.findCachedViewById(ViewIds.progress_center) as ProgressBar
                        progress.visibility = View.GONE
                        // The count is taken after predictions without a place id are dropped. For
                        // example, 3 predictions where 1 has no id give size 2, so the list is
                        // shown. If all 3 lack an id, size is 0 and the no-results branch runs
                        // although the buffer was not empty.
                        if (search.watcher.predictions.size > 0){
                            searchList.visibility = View.VISIBLE
                            val noSearch = owner.findCachedViewById(ViewIds.arrow) as TextView
                            noSearch.visibility = View.GONE
                            val layout = owner.findCachedViewById(ViewIds.address_layout) as LinearLayout
                            layout.visibility = View.GONE
                            val save = owner.findCachedViewById(ViewIds.proceedlay) as LinearLayout
                            save.visibility = View.GONE
                        } else {
                            searchList.visibility = View.GONE
                            val noSearch = owner.findCachedViewById(ViewIds.arrow) as TextView
                            noSearch.visibility = View.VISIBLE
                            val layout = owner.findCachedViewById(ViewIds.address_layout) as LinearLayout
                            layout.visibility = View.GONE
                            val save = owner.findCachedViewById(ViewIds.proceedlay) as LinearLayout
                            save.visibility = View.GONE
                        }
                        // release the prediction buffers
                        placeBuffer.release()
                        val placeBuffer2: AutocompletePredictionBufferResponse? = search.watcher.predictionTask!!.result
                        placeBuffer2?.release()
                    } else {
                        // A null buffer goes to the generic catch below, which only prints the
                        // stack trace, so the progress bar and lists keep whatever visibility they
                        // had.
                        throw java.lang.NullPointerException()
                    }
                } catch (e: IllegalStateException) {
                    println("Task incomplete")
                }
                catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
    }
}

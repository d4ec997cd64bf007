package app.address

import android.widget.EditText
import app.view.ids.ViewIds
import com.google.android.gms.location.places.AutocompleteFilter

internal class PlaceSearchRunnable(val parent: SearchTextWatcher) : Runnable {

    override fun run() {
        val classType = AutocompleteFilter.Builder().apply {
            setCountry("IN")
            setTypeFilter(4)
        }.build()
        try {
            val search = parent.owner.findCachedViewById(ViewIds.search_edit) as EditText
            parent.googleClient = parent.placesClient.getAutocompletePredictions(search.text.toString(), null, classType)
            // PlaceResultListener reads its buffer back through parent.googleClient, so
            // googleClient must be assigned before the listeners are attached.
            parent.googleClient!!.addOnCompleteListener(PlaceResultListener<Any>(this))
            parent.googleClient!!.addOnFailureListener(PlaceFailureListener(this))
        }catch (e: NullPointerException){
            // The message is printed without a stack trace, and the progress view is not reset.
            println("result null pointer")
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }
}

package app.address

import android.view.View
import android.widget.ProgressBar
import app.view.ids.ViewIds
import com.google.android.gms.location.places.PlaceBufferResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Result of the place lookup started by fetchPlaceDetails. The chosen suggestion's name goes into
 * the locality field and the place's coordinates are reverse-geocoded into the rest of the form.
 * Without a place only the centre spinner is hidden.
 */
class PlaceLookupListener(private val fragment: AddressFragment, private val name: String) : OnCompleteListener<PlaceBufferResponse> {
    override fun onComplete(task: Task<PlaceBufferResponse>) {
        val places = if (task.isSuccessful) task.result else null
        if (places != null && places.count > 0) {
            val place = places.get(0)
            fragment.localityField?.setText(name)
            fragment.reverseGeocode(place.latLng.latitude, place.latLng.longitude)
            places.release()
        } else {
            fragment.view?.findViewById<ProgressBar>(ViewIds.progress_center)?.visibility = View.GONE
        }
    }
}

/*
 * Turns location fixes into AddressFragment state, either saving coordinates only or filling the
 * address form. When the static locationRequested flag is set, the first call clears it, stores
 * any latitude and longitude and removes updates. Otherwise a non-null fix is reverse-geocoded to
 * one address, whose parts fill the address fields. The search list and progress bar are then
 * hidden, the form and proceed layout shown, updates removed and the fragment's timeoutHandler
 * cleared. The provider callbacks only hide the progress bar, and a disabled provider also opens
 * the GPS dialog.
 */
package app.address

import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.view.ids.ViewIds
import java.util.Locale

class LocationUpdateListener internal constructor(private val fragment: AddressFragment, private val anchorView: View) : LocationListener {

    override fun onLocationChanged(location: Location?) {
        try {
            // The flag is cleared first, so any later call to this listener takes the geocoding
            // branch.
            if (AddressFragment.locationRequested) {
                AddressFragment.locationRequested = false
                if (location != null) {
                    fragment.latitude = location.latitude
                    fragment.longitude = location.longitude
                }
                // Updates are removed even when the fix is null, so that request ends with the
                // coordinates unchanged.
                fragment.locationManager?.removeUpdates(fragment.locationListener)
                return
            } else {
                Log.e("onLocationmeaagya", "mechange")
                val geocoder = Geocoder(fragment.activity, Locale.getDefault())
                if (location == null) {
                    // A null fix only shows the Snackbar and leaves updates registered, so a later
                    // fix can still fill the form.
                    Snackbar.make(anchorView, "GPS Signal Not Found", Snackbar.LENGTH_SHORT).show()
                } else {
                    try {


                        fragment.latitude = location.latitude
                        fragment.longitude = location.longitude
                        Log.e("GetLocationmeaagya", "me")
                        // At most one result is asked for. An empty list leaves the form untouched
                        // and updates running, so the next fix tries again.
                        val addresses = geocoder.getFromLocation(
                                fragment.latitude, fragment.longitude, 1)
                        if (addresses.size > 0) {
                            val locality = addresses[0].subLocality
                            // Locality and adminArea are joined with a comma, e.g. "Pune" and
                            // "Maharashtra" give "Pune, Maharashtra".
                            val cityState = addresses[0].locality + ", " + addresses[0].adminArea
                            val postalCode = addresses[0].postalCode
                            val featureName = addresses[0].featureName
                            Log.e("adress1", "" + addresses[0].featureName)
                            Log.e("adress2", "" + addresses[0].subAdminArea)
                            Log.e("adress3", "" + addresses[0].subLocality + "/" + addresses[0].subThoroughfare)
                            Log.e("adress4", "" + addresses[0].subAdminArea + "/" + addresses[0].thoroughfare)
                            fragment.addressLine1Field?.setText(featureName)
                            AddressFragment.addressFillEnabled = false
                            fragment.localityField?.setText(locality)
                            fragment.pincodeField?.setText(postalCode)
                            fragment.cityField?.setText(cityState)
                            // requireView throws when the fragment has no view. The catch below
                            // only prints it, and the removeUpdates and timeout clearing after it
                            // are skipped.
                            fragment.requireView().findViewById<RecyclerView>(ViewIds.searchaddress).visibility = View.GONE
                            fragment.requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
                            fragment.requireView().findViewById<LinearLayout>(ViewIds.proceedlay).visibility = View.VISIBLE
                            fragment.requireView().findViewById<LinearLayout>(ViewIds.address_layout).visibility = View.VISIBLE
                            fragment.locationManager?.removeUpdates(fragment.locationListener)
                            // A null token makes the Handler drop every pending callback and
                            // message posted to timeoutHandler.
                            fragment.timeoutHandler.removeCallbacksAndMessages(null)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With the provider off, the GPS-disabled dialog is shown. requireView here is not inside a
     * try.
     */
    override fun onProviderDisabled(provider: String) {
        fragment.requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
        fragment.showGpsDisabledDialog()
    }

    /**
     * Only the progress bar is hidden; no new location request is made here.
     */
    override fun onProviderEnabled(provider: String) {
        Log.e("providerLocationmeaagya", "me")
        fragment.requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        Log.e("statusLocationmeaagya", "me")
    }
}

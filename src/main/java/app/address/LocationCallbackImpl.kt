/*
 * Receives fused location updates for AddressFragment and branches on the static locationRequested
 * flag. When the flag is clear, it reverse-geocodes the newest fix into the fragment's locality,
 * pincode, city and address-line fields. It then swaps the search list and spinner for the address
 * and proceed layouts, stops updates and cancels the fragment's timeout handler. When the flag is
 * set, it only stores the coordinates, clears the flag and stops updates.
 */
package app.address

import android.location.Geocoder
import android.support.design.widget.Snackbar
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.view.ids.ViewIds
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import java.util.Locale

class LocationCallbackImpl(private val owner: AddressFragment, private val view: View) : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult?) {
        if (locationResult == null) return
        val locations = locationResult.locations
        try {
            // The last entry is the newest fix; an empty list throws here and is caught at the
            // outer catch.
            val location = locations[locations.size - 1]
            // A set flag means only coordinates are wanted, with no form filling; see the else
            // branch.
            if (!AddressFragment.locationRequested) {
                Log.e("onLocationmeaagya", "mechange")
                val geoCoder = Geocoder(owner.activity, Locale.getDefault())
                if (location == null) {
                    Snackbar.make(view, "GPS Signal Not Found", Snackbar.LENGTH_SHORT).show()
                } else {
                    try {
                        owner.latitude = location.latitude
                        owner.longitude = location.longitude

                        Log.e("GetLocationmeaagya", "me")
                        // Asks for at most one address; this call blocks, and an IOException from
                        // it is caught below.
                        val addresses = geoCoder.getFromLocation(owner.latitude, owner.longitude, 1)
                        // With no address found, updates are not removed and the timeout is not
                        // cancelled, so later fixes retry the lookup.
                        if (addresses.size > 0) {
                            val subLocality = addresses[0].subLocality
                            // Null parts become the text "null"; for example, locality "Pune" and
                            // adminArea "Maharashtra" give "Pune, Maharashtra".
                            val city = addresses[0].locality + ", " + addresses[0].adminArea
                            val pin = addresses[0].postalCode
                            val featureName = addresses[0].featureName
                            Log.e("adress1", "" + addresses[0].featureName)
                            Log.e("adress2", "" + addresses[0].subAdminArea)
                            Log.e("adress3", addresses[0].subLocality + "/" + addresses[0].subThoroughfare)
                            Log.e("adress4", addresses[0].subAdminArea + "/" + addresses[0].thoroughfare)

                            if(subLocality!=featureName)
                            {
                                owner.addressLine1Field?.setText(featureName)
                            }
                            // The flag is cleared before the setText calls below, so any code
                            // reading it during those calls sees false.
                            AddressFragment.addressFillEnabled = false


                            owner.localityField?.setText(subLocality)
                            owner.pincodeField?.setText(pin)
                            owner.cityField?.setText(city)
                            // Hides the search results and spinner and shows the filled address
                            // form and proceed row.
                            val searchList = owner.view!!.findViewById<RecyclerView>(ViewIds.searchaddress)
                            searchList.visibility = View.GONE
                            val progress = owner.view!!.findViewById<ProgressBar>(ViewIds.progress)
                            progress.visibility = View.GONE
                            val proceedlay = owner.view!!.findViewById<LinearLayout>(ViewIds.proceedlay)
                            proceedlay.visibility = View.VISIBLE
                            val addresslayout = owner.view!!.findViewById<LinearLayout>(ViewIds.address_layout)
                            addresslayout.visibility = View.VISIBLE
                            // Updates stop only after a successful fill, so one geocoded fix ends
                            // the request.
                            owner.fusedLocationClient?.removeLocationUpdates(owner.locationCallback)

                            // A null token removes every pending callback and message on the
                            // timeout handler.
                            owner.timeoutHandler.removeCallbacksAndMessages(null)

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } else {
                Log.e("LocationOnly", " false aaya")
                // The flag is reset here, so the next fix with a new request takes the geocoding
                // branch.
                AddressFragment.locationRequested = false

                // Coordinates are kept only for a non-null fix, but updates are removed either
                // way.
                if (location != null) {
                    owner.latitude = location.latitude
                    owner.longitude = location.longitude
                }

                owner.fusedLocationClient?.removeLocationUpdates(owner.locationCallback)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}

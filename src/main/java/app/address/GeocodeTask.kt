/*
 * Looks up the postal code typed in the owner's pincode field with the platform Geocoder. On a
 * match it stores the first result's coordinates on the owner and writes a city label into the
 * owner's city field. The label prefers locality, then subAdminArea, then adminArea alone, and
 * each fallback is reached by throwing into a nested catch. A skipped run sets
 * AddressFragment.addressFillEnabled back to true, so the shared flag holds off at most one lookup
 * at a time.
 */
package app.address

import android.location.Address
import android.location.Geocoder
import android.widget.EditText
import java.util.Locale

class GeocodeTask(internal val watcher: PincodeTextWatcher) : Runnable {
    override fun run() {
        // Runs only for exactly six characters and when addressFillEnabled is true. Otherwise it
        // sets addressFillEnabled back to true.
        if ((watcher.owner.pincodeField?.text.toString().length == 6) && AddressFragment.addressFillEnabled) {
            val geocoder = Geocoder(watcher.owner.activity, Locale.getDefault())
            try {
                // At most one result is requested, so only addressList[0] is ever read. A geocoder
                // I/O error lands in the outer catch and leaves the fields unchanged.
                val addressList = geocoder.getFromLocationName(watcher.owner.pincodeField?.text.toString(), 1)
                println(addressList.size)
                if (addressList.isNotEmpty()) {
                    // Coordinates are written before the city is resolved, so they stay set even
                    // when every city lookup below fails.
                    watcher.owner.latitude = addressList[0].latitude
                    watcher.owner.longitude = addressList[0].longitude
                    try {
                        val city = addressList[0].locality
                        // A null locality throws into the catch, which retries with subAdminArea
                        // and finally adminArea alone. A locality gives "locality, adminArea".
                        if (city != null) {
                            println(city)
                        } else throw NullPointerException()
                        // Compares against the four-letter text "null", not a null reference. Only
                        // that text sends the label to subAdminArea in this branch.
                        if (city != "null") {
                            println("pehla")
                            watcher.owner.cityField?.setText("$city, ${addressList[0].adminArea}")
                        } else {
                            val subAdminArea = addressList[0].subAdminArea
                            if (subAdminArea != null) {
                                println(subAdminArea)
                            } else throw NullPointerException()
                            watcher.owner.cityField?.setText("$subAdminArea, ${addressList[0].adminArea}")
                        }
                    } catch (e: Exception) {
                        println("locality null")

                        try {
                            val city = addressList[0].subAdminArea
                            if (city != null) watcher.owner.cityField?.setText("$city, ${addressList[0].adminArea}")
                            else throw NullPointerException()
                        } catch (e: Exception) {
                            println("SubAdmin bhi null")
                            watcher.owner.cityField?.setText(addressList[0].adminArea)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            AddressFragment.addressFillEnabled = true
        }
    }
}

/*
 * Watches the first address-line field. Every edit drops pending work on the shared handler. Once
 * the field holds two or more characters, location updates stop and the progress bar is hidden, so
 * typing an address ends the automatic location lookup.
 */
package app.address

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ProgressBar
import app.view.ids.ViewIds

internal class AddressLineTextWatcher(
    private val fragmentRef: AddressFragment,
    private val handler: Handler
) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {


    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // A null token removes every pending callback and message on this handler, not only ones
        // this watcher posted.
        handler.removeCallbacksAndMessages(null)

    }

    override fun afterTextChanged(editable: Editable) {
        if (fragmentRef.addressLine1Field?.text.toString().length >= 2) {
            if (fragmentRef.playServicesConnected) {
                // Which client is stopped follows playServicesConnected, so that flag must match
                // the client that registered the updates.
                fragmentRef.fusedLocationClient?.removeLocationUpdates(fragmentRef.locationCallback)
            } else {
                fragmentRef.locationManager?.removeUpdates(fragmentRef.locationListener)
            }
            val progressBar = fragmentRef.findCachedViewById(ViewIds.progress) as ProgressBar
            progressBar.visibility = View.GONE
        }
    }


}

/*
 * Shows AddressFragment's address form if it is not yet visible, hiding the search list and
 * progress bar. It then stops location updates through the fused client when playServicesConnected
 * is set, and through locationManager otherwise. Every lookup goes through the nullable view, so a
 * fragment without one is left as it is.
 */
package app.address

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.view.ids.ViewIds

internal class ShowAddressRunnable(private val fragment: AddressFragment) : Runnable {
    override fun run() {
        try {
            // The visibility check means that once the form is showing, for example after
            // LocationUpdateListener filled it, a run changes nothing and removes no updates.
            if (fragment.view?.findViewById<LinearLayout>(ViewIds.address_layout)?.visibility != View.VISIBLE) {
                fragment.view?.findViewById<LinearLayout>(ViewIds.address_layout)?.visibility = View.VISIBLE
                fragment.view?.findViewById<LinearLayout>(ViewIds.proceedlay)?.visibility = View.VISIBLE
                fragment.view?.findViewById<RecyclerView>(ViewIds.searchaddress)?.visibility = View.GONE
                fragment.view?.findViewById<ProgressBar>(ViewIds.progress)?.visibility = View.GONE
                if (fragment.playServicesConnected) {
                    fragment.fusedLocationClient?.removeLocationUpdates(fragment.locationCallback)
                } else {
                    fragment.locationManager?.removeUpdates(fragment.locationListener)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}

/*
 * Starts the location permission request on the address fragment when tapped.
 */
package app.address

import android.view.View

class DetectLocationClickListener(
    private val fragment: AddressFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.requestLocationPermission()
    }
}

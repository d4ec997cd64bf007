/*
 * The listener does no location lookup itself: it persists whatever latitude and longitude
 * AddressFragment currently holds, through the fragment's preference helper and AppState.
 */
package app.address

import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import android.view.View
import com.evritia.consumerapp.ui.activities.NavigationActivity
import com.evritia.consumerapp.utility.AppState

internal class CurrentLocationClickListener(private val fragmentRef: AddressFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // Without the location permission ask for it; otherwise store the current position and open the main screen
        if (ContextCompat.checkSelfPermission(fragmentRef.activity!!, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in the fragment's onRequestPermissionsResult with request code
            // 101; nothing is saved on this click.
            fragmentRef.requestPermissions(arrayOf("android.permission.ACCESS_FINE_LOCATION"), 101)
        } else {
            // Coordinates are stored as strings under myLatitude and myLongitude, with
            // mySavedAddress set to true, so readers must parse them back.
            fragmentRef.preferenceHelper.putString(fragmentRef.activity, "myLatitude", fragmentRef.latitude.toString())
            fragmentRef.preferenceHelper.putString(fragmentRef.activity, "myLongitude", fragmentRef.longitude.toString())
            fragmentRef.preferenceHelper.putBoolean(fragmentRef.activity, "mySavedAddress", true)
            AppState.setLocationSaved(true)
            fragmentRef.startActivity(Intent(fragmentRef.activity, NavigationActivity::class.java))
        }
    }
}

package app.address

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

/**
 * "Yes" on the GPS-disabled dialog: opens the system location settings.
 */
class LocationSettingsListener(private val fragment: AddressFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}

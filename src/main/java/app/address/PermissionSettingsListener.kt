package app.address

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View

/**
 * "Go to Settings" on the permission-denied snackbars: opens this app's settings page, where the
 * location permission can be granted.
 */
class PermissionSettingsListener(private val fragment: AddressFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", fragment.activity!!.packageName, null))
        fragment.startActivity(intent)
    }
}

/*
 * Click handler that opens the upload screen. It checks the upload item in the bottom navigation,
 * then asks the activity to show a new UploadFragment tagged "upload_pres".
 */
package com.evritia.consumerapp.ui.activities

import android.view.View
import app.address.UploadFragment
import com.evritia.consumerapp.R
import com.evritia.consumerapp.utility.AppUtils

class UploadClickListener(
    private val activity: NavigationActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        // When currentScreen is 4 the tap does nothing and the menu item is not checked.
        if (AppUtils.currentScreen != 4) {
            activity.bottomNavigation!!.menu.findItem(R.id.upload).run {
                isChecked = true
                // The item is checked before the fragment is shown. If showFragment throws, the
                // error is only printed and the item stays checked.
                try {
                    activity.showFragment(UploadFragment(), "upload_pres")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}

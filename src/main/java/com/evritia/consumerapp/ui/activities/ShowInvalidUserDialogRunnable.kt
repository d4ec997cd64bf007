/*
 * Builds and shows the invalid-user alert on the login screen. Its Ok button runs
 * InvalidUserOkListener, which clears the password.
 */
package com.evritia.consumerapp.ui.activities

import com.evritia.consumerapp.R

internal class ShowInvalidUserDialogRunnable(val owner: PasswordLoginCallback) : Runnable {

    override fun run() {
        val activity = owner.activity
        val dialog = android.app.AlertDialog.Builder(activity)
        dialog.setMessage(activity.getString(R.string.invalid_user))
        dialog.setPositiveButton("Ok", InvalidUserOkListener(this))
        dialog.show()
    }
}

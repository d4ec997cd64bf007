/*
 * When the invalid-user dialog's Ok button is pressed, clears the login screen's password field
 * and moves focus back to it for a new entry.
 */
package com.evritia.consumerapp.ui.activities

import android.content.DialogInterface

internal class InvalidUserOkListener(private val owner: ShowInvalidUserDialogRunnable) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val loginActivity = owner.owner.activity
        val passwordInput = loginActivity.passwordInput
        passwordInput.setText("")
        passwordInput.requestFocus()
    }
}

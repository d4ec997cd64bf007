package com.evritia.consumerapp.ui.activities

import android.view.View

internal class SignupHidePasswordListener(private val activity: SignupActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.showPasswordIcon.visibility = View.VISIBLE
        activity.hidePasswordIcon.visibility = View.GONE
        // This mirrors SignupShowPasswordListener. The cursor is moved back to the end afterwards.
        activity.passwordField.inputType = 0x00000081
        activity.passwordField.setSelection(activity.passwordField.text!!.length)

    }
}

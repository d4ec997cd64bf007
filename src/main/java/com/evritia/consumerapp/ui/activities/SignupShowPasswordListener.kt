package com.evritia.consumerapp.ui.activities

import android.view.View

internal class SignupShowPasswordListener(private val activity: SignupActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.passwordField.inputType = 0x00000090
        // Changing the input type can move the cursor, so it is put back at the end.
        activity.passwordField.setSelection(activity.passwordField.text!!.length)
        // The icon pair is switched opposite to SignupHidePasswordListener.
        activity.statusIconHighlight.visibility=View.VISIBLE
        activity.statusIcon.visibility=View.GONE

    }
}

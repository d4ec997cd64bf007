/*
 * Masks the signup password again. It swaps back to the show icon, sets the password input type
 * and keeps the cursor at the end of the typed text.
 */
package com.evritia.consumerapp.ui.activities

import android.text.InputType
import android.view.View

internal class SignupHidePasswordListener(private val activity: SignupActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.showPasswordIcon.visibility = View.VISIBLE
        activity.hidePasswordIcon.visibility = View.GONE
        activity.passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        activity.passwordField.setSelection(activity.passwordField.text!!.length)

    }
}

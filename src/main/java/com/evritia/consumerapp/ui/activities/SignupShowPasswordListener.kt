/*
 * Reveals the signup password by switching to the visible-password input type. It keeps the cursor
 * at the end of the text and swaps the show icon for the hide icon.
 */
package com.evritia.consumerapp.ui.activities

import android.text.InputType
import android.view.View

internal class SignupShowPasswordListener(private val activity: SignupActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        activity.passwordField.setSelection(activity.passwordField.text!!.length)
        activity.hidePasswordIcon.visibility=View.VISIBLE
        activity.showPasswordIcon.visibility=View.GONE

    }
}

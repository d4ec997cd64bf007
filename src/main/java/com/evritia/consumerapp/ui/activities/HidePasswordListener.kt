/*
 * Click handler that masks the password field again and swaps the icons so the toggle icon shows.
 * The cursor is put back at the end of the text after the input type changes.
 */
package com.evritia.consumerapp.ui.activities

import android.text.InputType
import android.view.View

internal class HidePasswordListener(private val activity: LoginActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.passwordToggleIcon!!.visibility = View.VISIBLE
        activity.passwordHideIcon!!.visibility = View.GONE
        activity.passwordInput!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        activity.passwordInput!!.setSelection(activity.passwordInput!!.text!!.length)
    }

}

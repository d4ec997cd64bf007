/*
 * Click handler that shows the password as plain text, keeps the cursor at the end, and swaps the
 * icons so the hide icon is shown.
 */
package com.evritia.consumerapp.ui.activities

import android.text.InputType
import android.view.View

internal class ShowPasswordListener(private val activity: LoginActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.passwordInput!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        activity.passwordInput!!.setSelection(activity.passwordInput!!.text!!.length)
        activity.passwordHideIcon!!.visibility = View.VISIBLE
        activity.passwordToggleIcon!!.visibility = View.GONE
    }

}

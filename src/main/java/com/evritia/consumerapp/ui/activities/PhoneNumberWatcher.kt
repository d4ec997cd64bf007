/*
 * Enables the OTP field only while the phone number is exactly 10 characters, so 9 or 11
 * characters disable it again. The other two callbacks do nothing.
 */
package com.evritia.consumerapp.ui.activities

import android.text.Editable
import android.text.TextWatcher

class PhoneNumberWatcher(private val activity: LoginActivity) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

    }

    override fun afterTextChanged(editable: Editable) {
        if (editable.length == 10) {
            activity.otpInput!!.isEnabled = true
        } else {
            activity.otpInput!!.isEnabled = false
        }
    }

}

/*
 * Flips the login screen between password and OTP forms on each tap, swapping visible fields,
 * button label and the hints that LoginSubmitListener reads.
 */
package com.evritia.consumerapp.ui.activities

import android.view.View
import com.evritia.consumerapp.R

internal class LoginModeToggleListener constructor(private val activity: LoginActivity): View.OnClickListener {

    // the toggle's hint holds the current mode: "0" shows the password form, "1" the OTP form
    override fun onClick(view: View)
    {
        // Any hint other than "0" or "1" leaves the screen unchanged.
        if (activity.otpText!!.getHint().toString()=="0") {
            activity.otpText!!.hint = "1"
            activity.otpText!!.text = "Login using Username"
            activity.otpLayout!!.visibility = View.VISIBLE
            activity.passwordLayout!!.visibility = View.GONE
            activity.loginButton!!.text = activity.resources.getString(R.string.requestotp)
            // Hint "1" makes the next submit tap request an OTP.
            activity.loginButton!!.hint = "1"
        }
        else if (activity.otpText!!.getHint().toString()=="1")
        {
            activity.loginButton!!.text = activity.resources.getString(R.string.sign_in)
            // Hint "0" matches neither OTP step in LoginSubmitListener.
            activity.loginButton!!.hint = "0"
            activity.otpText!!.hint = "0"
            activity.otpText!!.text = "Login using OTP"
            activity.otpLayout!!.visibility = View.GONE
            activity.passwordLayout!!.visibility = View.VISIBLE
        }
    }
}

/*
 * Handles the signup button, and the button's label decides the action. Under "Verify OTP", a
 * non-empty OTP is verified against the mobile number saved in preferences. Under "Sign Up",
 * SignupTask starts only with a non-empty name and a password of six or more characters. Any other
 * label does nothing.
 */
package com.evritia.consumerapp.ui.activities

import android.view.View

internal class SignupSubmitListener(private val activity: SignupActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (activity.signupButton.text.toString() == "Verify OTP") {

            if (activity.otpField.text.toString().isNotEmpty()) {
                val number = activity.prefsManager.getString(activity, "mobile")
                val verifyOtpTask = activity.VerifyOtpTask(activity, number!!, activity.otpField.text.toString())
                verifyOtpTask.execute()

            } else if (activity.otpField.text.toString().isEmpty()) {
                activity.otpField.error = "OTP is Required"

            }
        } else if (activity.signupButton.text.toString() == "Sign Up") {

            if (activity.nameField.text.toString().isNotEmpty() && activity.passwordField.text.toString().length >= 6) {
                val signupTask = activity.SignupTask(activity)
                signupTask.execute()
            } else {
                // Only one error is shown per press. A short password is reported first, so an
                // empty name is flagged only once the password is long enough.
                if (activity.passwordField.text.toString().length < 6) {
                    activity.passwordField.error = "Password must be atleast 6 digits"
                }

                else if (activity.nameField.text.toString().isEmpty()) {
                    activity.nameField.error = "Name is Required"
                }
            }
        }
    }
}

/*
 * Applies the stored verify-OTP response to the sign-up screen. A success opens the name and
 * password steps, a refusal shows the server's message, and no response just gives the button
 * back.
 */
package com.evritia.consumerapp.ui.activities

import android.support.design.widget.Snackbar
import android.view.View
import com.evritia.consumerapp.R
import org.json.JSONException

internal class OtpVerifyUiTask(private val callback: OtpCheckCallback) : Runnable {
    override fun run() {
        val activity = this.callback.activityHolder.activity


        // Re-enabled in every case, so the user can try again.
        activity.signupButton.isEnabled = true
        if (this.callback.responseRef.element != null) {
            try {
                // Matching is by substring and is case-sensitive: a status of "True" fits neither
                // branch, and only the button is re-enabled.
                if (this.callback.responseRef.element!!.getString("status").contains("true")) {

                    activity.nameLayout.visibility = View.VISIBLE
                    activity.passLayout.visibility = View.VISIBLE
                    activity.otpField.isEnabled = false
                    activity.otpField.setTextColor(activity.resources.getColor(R.color.grey_500))
                    activity.nameField.requestFocus()
                    activity.signupButton.text = "Sign Up"
                    // Stops the resend countdown, since the OTP no longer needs resending.
                    activity.otpTimer.cancel()
                    activity.resendOtpView.visibility = View.INVISIBLE

                } else if (this.callback.responseRef.element!!.getString("status").contains("false")) {

                    // The label goes back to Verify OTP, so the next tap repeats the check.
                    activity.signupButton.text = "Verify OTP"

                    Snackbar.make(activity.rootLayout, this.callback.responseRef.element!!.getString("message"), Snackbar.LENGTH_LONG)
                            .show()

                    activity.otpField.error = this.callback.responseRef.element!!.getString("message")
                }


            } catch (e: JSONException) {
                e.printStackTrace()
            }


        } else {
            activity.signupButton.text = "Verify OTP"
        }

    }
}

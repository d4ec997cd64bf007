/*
 * Runs on the main thread after an OTP request and moves the login screen to its next state, using
 * the JSON left in the callback's holder. The button label is reset first, so with no stored
 * result only that reset happens. A "true" status that carries a message goes straight to
 * verification with resend enabled and a notice that the OTP was already sent. A plain "true"
 * locks the refer-code field and starts the resend countdown. A "false" status shows the server's
 * message in a snackbar.
 */
package com.evritia.consumerapp.ui.activities

import android.graphics.Color
import android.support.design.widget.Snackbar
import android.view.View
import com.evritia.consumerapp.R
import org.json.JSONException

internal class OtpRequestUiTask(internal val callback: OtpRequestCallback) : Runnable {

    override fun run() {
        val activity = callback.otpRequest.loginActivity
        activity.loginButton.text = "Request"
        val resultHolder = callback.resultHolder
        val json = resultHolder.element ?: return
        try {
            val status = json.getString("status")
            if (status == "true") {
                if (json.has("message")) {
                    activity.loginButton.text = "Verify OTP"
                    activity.loginButton.hint = "2"
                    activity.resendView.text = "Resend OTP"
                    activity.resendView.setTextColor(activity.resources.getColor(R.color.color_button_dark))
                    activity.resendView.isEnabled = true
                    Snackbar.make(activity.relativeLayout, "OTP Already Sent.Please wait", Snackbar.LENGTH_LONG).show()
                    return
                }
                activity.referCodeInput.isEnabled = false
                activity.referCodeInput.isFocusable = false
                activity.referCodeInput.setTextColor(activity.resources.getColor(R.color.grey_600))
                activity.loginButton.hint = "2"
                activity.resendView.visibility = View.VISIBLE
                activity.resendView.setTextColor(Color.parseColor("#888888"))
                activity.loginButton.text = "Verify OTP"
                // The countdown runs 60000 ms in total and ticks every 1000 ms, which gives 60
                // ticks.
                val countDownTimer = OtpCountDownTimer(this, 60000, 1000)
                countDownTimer.start()
                return
            }
            if (status == "false") {
                val message = json.getString("message")
                Snackbar.make(activity.relativeLayout, message, Snackbar.LENGTH_LONG).show()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}

/*
 * Counts down the resend-OTP delay on SignupActivity's resend view. It shows whole seconds left on
 * each tick and re-enables the view as "Resend OTP" when done.
 */
package com.evritia.consumerapp.ui.activities

import android.os.CountDownTimer
import com.evritia.consumerapp.R

class SignupResendTimer(private val activity: SignupActivity, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        val resendOtpView = this.activity.resendOtpView
        // Seconds are truncated before Math.round, so 4,999 ms shows "Wait: 4s".
        resendOtpView!!.text = "Wait: " + Math.round((millisUntilFinished / 1000).toFloat()) + "s"
    }

    override fun onFinish() {
        val resendOtpView = this.activity.resendOtpView
        resendOtpView!!.text = "Resend OTP"
        resendOtpView!!.setTextColor(this.activity.resources.getColor(R.color.color_button_dark))
        resendOtpView!!.isEnabled = true
    }
}

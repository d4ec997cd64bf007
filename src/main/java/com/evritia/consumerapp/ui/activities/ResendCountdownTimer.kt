/*
 * Drives the resend-OTP label: each tick shows the seconds left, and at the end the label becomes
 * a clickable Resend OTP.
 */
package com.evritia.consumerapp.ui.activities

import android.os.CountDownTimer
import com.evritia.consumerapp.R

internal class ResendCountdownTimer(private val uiTask: SignupSendOtpUiTask, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        val resendOtp = uiTask.parent.activityHolder.activity.resendOtpView
        // Integer division runs before rounding, so 59500 ms left shows "Wait: 59s", not 60.
        resendOtp.text = "Wait: " + Math.round((millisUntilFinished / 1000).toFloat()) + "s"
    }

    override fun onFinish() {
        val resendOtp = uiTask.parent.activityHolder.activity.resendOtpView
        resendOtp.text = "Resend OTP"
        resendOtp.setTextColor(uiTask.parent.activityHolder.activity.resources.getColor(R.color.color_button_dark))
        resendOtp.isEnabled = true
    }
}

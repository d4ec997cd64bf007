/*
 * Drives the resend-OTP countdown on LoginActivity's resend view, reached through OtpRequestUiTask
 * and its callback. Each tick shows the seconds left, and the finish shows "Resend OTP" in the
 * dark button colour and re-enables the view.
 */
package com.evritia.consumerapp.ui.activities

import android.os.CountDownTimer
import com.evritia.consumerapp.R

internal class OtpCountDownTimer(private val uiTask: OtpRequestUiTask,
                        millisInFuture: Long,
                        countDownInterval: Long)
    : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        val activity = uiTask.callback.otpRequest.loginActivity
        val resendView = activity.resendView
        resendView!!.text = "Resend OTP"
        resendView!!.setTextColor(activity.resources.getColor(R.color.color_button_dark))
        resendView!!.isEnabled = true
    }

    override fun onTick(millisUntilFinished: Long) {
        val view = uiTask.callback.otpRequest.loginActivity.resendView
        // Integer division happens before rounding, so 29,800 ms shows "Wait: 29s".
        view!!.text = "Wait: " + Math.round((millisUntilFinished / 1000).toFloat()) + "s"
    }
}

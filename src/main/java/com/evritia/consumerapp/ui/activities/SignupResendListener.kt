/*
 * Resends a signup OTP. It hides the keyboard, starts SMS retrieval again, then sends a new OTP
 * request for the number now typed in the mobile field.
 */
package com.evritia.consumerapp.ui.activities

import android.view.View

internal class SignupResendListener(private val activity: SignupActivity) : View.OnClickListener {

    override fun onClick(view: View) {
       activity.hideKeyboard(activity)
       activity.startSmsRetriever()
        val number = activity.mobileField.text.toString()
        val resendOtpTask = activity.SendOtpTask(activity, number)
        resendOtpTask.execute()
    }
}

/*
 * A resend click restarts SMS retrieval first, then runs a fresh SendOtpTask for whatever number
 * is in the mobile field.
 */
package com.evritia.consumerapp.ui.activities

import android.view.View

internal class LoginResendListener(private val activity: LoginActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.triggerSmsRetriever()
        activity.SendOtpTask(activity, activity.mobileInput!!.text.toString()).execute()
    }

}

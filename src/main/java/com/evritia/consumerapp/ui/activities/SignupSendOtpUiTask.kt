/*
 * Turns the send-OTP outcome into screen changes on the main thread. On success it shows the
 * resend label and starts a one-minute countdown. On failure it marks the mobile or refer-code
 * field with the first message the server gave for that field.
 */
package com.evritia.consumerapp.ui.activities

import android.graphics.Color
import android.util.Log
import android.view.View
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject

internal class SignupSendOtpUiTask(internal val parent: SignupSendOtpCallback, private val resultRef: Ref.ObjectRef<JSONObject?>) : Runnable {

    override fun run() {
        // Null means the body could not be read as JSON, and nothing on screen changes.
        if (this.resultRef.element != null) {
            try {
                if (this.resultRef.element!!.getString("status").contains("true")) {
                    try {
                        val resendOtp = this.parent.activityHolder.activity.resendOtpView
                        resendOtp.visibility = View.VISIBLE
                        resendOtp.setTextColor(Color.parseColor("#888888"))

                        // Ticks once a second for a minute; the timer holds this task to reach the
                        // activity's views.
                        val countDownTimer = ResendCountdownTimer(this@SignupSendOtpUiTask, 60000, 1000)

                        countDownTimer.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (this.resultRef.element!!.getString("status").contains("false")) {

                    val activity = this.parent.activityHolder.activity

                    // the parent's ref holds the last entry of the response's error list
                    val error = this.parent.resultRef.element
                    Log.e("Trueorfalse", error!!.has("mobile").toString())
                    Log.e("Trueorfalse", error!!.has("username").toString())


                    // Both checks run on their own; when both keys are present, the refer-code
                    // field requests focus last and keeps it. An entry with only a username key
                    // shows nothing.
                    if (error!!.has("mobile")) {
                        activity.mobileField.error = error!!.getJSONArray("mobile").getString(0)
                        activity.mobileField.requestFocus()
                    }

                    if (error!!.has("refer_code")) {
                        activity.referCodeField.error = error!!.getJSONArray("refer_code").getString(0)
                        activity.referCodeField.requestFocus()
                    }

                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }
}

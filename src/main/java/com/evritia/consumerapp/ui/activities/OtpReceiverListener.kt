/*
 * Receives a code read from SMS and writes it into the OTP field. When the code is long enough and
 * any required referral code is present, it starts OtpVerifyTask for the user id stored under
 * "id".
 */
package com.evritia.consumerapp.ui.activities

import android.util.Log
import com.evritia.consumerapp.broadcast_reciever.SmsCodeListener
import com.evritia.consumerapp.utility.AppUtils

internal class OtpReceiverListener(private val activity: LoginActivity) : SmsCodeListener {

    override fun onCodeReceived(messageCode: String) {
        Log.e("Interfacemeaagyame", " ab ? ")
        activity.otpInput!!.setText(messageCode)

        // Four or more characters pass, so "12345" is also sent, while "123" only gets the error.
        if (activity.otpInput!!.text.toString().length >= 4) {

            if (AppUtils.referralCodeRequired) {

                if (activity.referCodeInput!!.text.toString().isEmpty()) {
                    activity.referCodeInput!!.error = "Referral Code is Required"
                    return
                }

            }

            activity.OtpVerifyTask(activity, activity.manager!!.getString(activity, "id"), activity.otpInput!!.text.toString()).execute()

        } else
            activity.otpInput!!.error = "OTP is of 4 digits"
    }

}

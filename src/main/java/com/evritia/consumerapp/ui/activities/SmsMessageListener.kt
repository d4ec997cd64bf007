/*
 * Takes an OTP code from the SMS listener, puts it in the signup OTP field and starts verification
 * at once against the stored mobile number, with no button press.
 */
package com.evritia.consumerapp.ui.activities

import android.util.Log
import com.evritia.consumerapp.broadcast_reciever.SmsCodeListener

internal class SmsMessageListener(private val activity: SignupActivity) : SmsCodeListener {
    override  fun onCodeReceived(messageText: String?) {
      Log.e("Message listener ","mu heheh")
        Log.e("messageText","received")
        //set the otp edit text value here
        activity.otpField.setText(messageText)
        val number = activity.prefsManager.getString(activity, "mobile")
        val verifyOtpTask = activity.VerifyOtpTask(activity, number!!, messageText!!)
        verifyOtpTask.execute()

    }
}

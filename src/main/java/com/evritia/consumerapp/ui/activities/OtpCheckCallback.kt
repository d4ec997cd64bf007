/*
 * Reads the verify-OTP response on OkHttp's worker thread and stores the results in the shared
 * refs and in prefs. It then hands the UI updates to OtpVerifyUiTask, which reads those same refs.
 */
package com.evritia.consumerapp.ui.activities

import android.util.Log
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class OtpCheckCallback internal constructor(internal val activityHolder: SignupActivity.VerifyOtpTask, internal val responseRef: Ref.ObjectRef<JSONObject?>, private val otpStatusRef: Ref.ObjectRef<Boolean?>) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // With no response stored, OtpVerifyUiTask gives the Verify OTP button back.
        activityHolder.activity.runOnUiThread(OtpVerifyUiTask(this))
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            val responseString = response.body()!!.string()
            Log.e("response", responseString)
            val responseJson = JSONObject(responseString)
            // Stored before the status check, so OtpVerifyUiTask can show a refusal's message as
            // well as a success.
            this.responseRef.element = responseJson
            val status = responseJson.getString("status")
            if (status.contains("true")) {
                Log.e("response", "$responseString      $responseJson")
                this.otpStatusRef.element = true
                // Only a verified number is saved, under mobilecheck.
                activityHolder.prefsManager.putString(activityHolder.activity, "mobilecheck", activityHolder.mobile)
            }
            activityHolder.prefsManager.putBoolean(activityHolder.activity, "otpstatus", otpStatusRef.element!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs even when parsing failed; responseRef then keeps whatever it held before this call,
        // and the UI task acts on that.
        activityHolder.activity.runOnUiThread(OtpVerifyUiTask(this))
    }
}

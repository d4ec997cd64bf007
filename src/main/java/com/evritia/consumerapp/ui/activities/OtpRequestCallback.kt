/*
 * Receives the OkHttp reply to an OTP request on a background thread and parses its body into the
 * shared holder. When status is "true", it saves user_id under "id" in the activity's manager. It
 * then hands the screen update to OtpRequestUiTask on the main thread.
 */
package com.evritia.consumerapp.ui.activities

import android.util.Log
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class OtpRequestCallback(
        val otpRequest: LoginActivity.SendOtpTask,
        val resultHolder: Ref.ObjectRef<JSONObject?>
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // No result is stored, so the update only gives the button its label back.
        otpRequest.loginActivity.runOnUiThread(OtpRequestUiTask(this))
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            val responseStr: String? = response.body()!!.string()
            Log.e("response", responseStr)
            val json = JSONObject(responseStr)
            // The JSON is stored before status is read, so the UI task still sees it if a later
            // key lookup throws.
            resultHolder.element = json

            val status = json.getString("status")
            if (status == "true") {
                Log.e("user", json.getString("user_id"))
                otpRequest.loginActivity.manager.putString(otpRequest.context, "id", json.getString("user_id"))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This sits after the try block, so the UI step runs after a good reply and after a parse
        // failure alike.
        otpRequest.loginActivity.runOnUiThread(OtpRequestUiTask(this))
    }
}

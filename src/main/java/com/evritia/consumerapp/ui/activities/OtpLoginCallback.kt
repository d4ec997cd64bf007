/*
 * Receives the OkHttp reply to the OTP verify request on a background thread and stores the parsed
 * JSON in the shared reference. It then posts LoginResponseRunnable to the UI thread, which reads
 * that reference.
 */
package com.evritia.consumerapp.ui.activities

import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class OtpLoginCallback(val loginRequest: LoginActivity.OtpVerifyTask, val result: Ref.ObjectRef<Any>) : Callback {
    /**
     * A network failure posts the runnable with no result, which gives the button label back.
     */
    override fun onFailure(call: Call, e: IOException) {
        loginRequest.activity.runOnUiThread(LoginResponseRunnable(this))
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // A null body, a read error or non-JSON text is only logged. The reference keeps its
            // earlier value, and the runnable is still posted below.
            val body = response.body()!!.string()
            result.element = JSONObject(body)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        loginRequest.activity.runOnUiThread(LoginResponseRunnable(this))
    }
}

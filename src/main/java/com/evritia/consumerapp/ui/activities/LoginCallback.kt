package com.evritia.consumerapp.ui.activities

import kotlin.jvm.internal.Ref
import org.json.JSONObject
import java.io.IOException

class LoginCallback(val loginRequest: LoginActivity.OtpVerifyTask, val result: Ref.ObjectRef<Any>) : f.g_2 {
    /**
     * A network failure posts nothing, so the login screen gets no update.
     */
    override fun a(call: f.f_2, e: IOException) {
    }

    override fun a(call: f.f_2, response: f.M) {
        try {
            val string = response.i()!!.l()
            // If parsing throws, the previous value stays, and the runnable is still posted.
            result.element = JSONObject(string)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        loginRequest.activity.runOnUiThread(LoginResponseRunnable(this))
    }
}

/*
 * Handles the reply to SendOtpTask's request. A network failure posts ServerErrorRunnable. A
 * response body is parsed as JSON, and when its status contains true, its mobile is saved to
 * prefs. Every follow-up is posted to the activity's UI thread, because OkHttp calls back on its
 * own thread.
 */
package app.address

import android.util.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class OtpCallback(internal val sendOtpTask: IntroFragment.SendOtpTask) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        try {
            // With no activity, the throw is caught here and no error is shown.
            val activity = sendOtpTask.outer.activity ?: throw NullPointerException()
            activity.runOnUiThread(ServerErrorRunnable(this))
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // Set only after the mobile is stored, so an empty body or a missing status or mobile key
        // also leaves it false.
        var sent = false
        try {
            val res = response.body()?.string()
            Log.e("response", res!!)
            val `object` = JSONObject(res)
            val success = `object`.getString("status")
            // contains rather than equals, so any status text holding true counts.
            if (success.contains("true")) {
                val mobile = `object`.getString("mobile")
                sendOtpTask.outer.manager.putString(sendOtpTask.outer.activity ?: throw NullPointerException(), "mobile", mobile)
                sent = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Signup opens after a sent OTP; a failed parse or a false status shows the error.
        try {
            (sendOtpTask.outer.activity ?: throw NullPointerException()).runOnUiThread(if (sent) OpenSignupRunnable(this) else OtpNotSentRunnable(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}

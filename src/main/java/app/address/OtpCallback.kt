package app.address

import android.util.Log
import org.json.JSONObject
import java.io.IOException

/**
 * Handles the reply to the request SendOtpTask starts. Every UI change is posted through
 * runOnUiThread on the fragment's activity.
 */
class OtpCallback(private val sendOtpTask: IntroFragment.SendOtpTask) : f.g_2 {
    override fun a(call: f.f_2, e: IOException) {
        try {
            // A detached fragment has a null activity. The exception is caught below and only
            // printed.
            val activity = sendOtpTask.outer.activity ?: throw NullPointerException()
            activity.runOnUiThread(ServerErrorRunnable(this))
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    override fun a(call: f.f_2, response: f.M) {
        try {
            val res = response.i()?.l()
            Log.e("response", res!!)
            val `object` = JSONObject(res)
            val success = `object`.getString("status")
            // Matching by substring means any status containing "true" counts, and only then is
            // the mobile stored.
            if (success.contains("true")) {
                val mobile = `object`.getString("mobile")
                sendOtpTask.outer.manager.putString(sendOtpTask.outer.activity ?: throw NullPointerException(), "mobile", mobile)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Posted after every response, whether parsing failed or status was false.
        try {
            (sendOtpTask.outer.activity ?: throw NullPointerException()).runOnUiThread(ServerErrorRunnable2(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}

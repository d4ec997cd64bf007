/*
 * Runs on OkHttp's worker thread. resultRef, shared with the UI task, ends up holding the error
 * object that the UI reads. A fresh responseRef carries the whole parsed response. The main thread
 * gets SignupSendOtpUiTask only after a response arrives.
 */
package com.evritia.consumerapp.ui.activities

import android.support.design.widget.Snackbar
import android.util.Log
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Handles the send-OTP response. On success it stores the mobile in prefs. In every case it hands
 * the full response to SignupSendOtpUiTask.
 */
class SignupSendOtpCallback internal constructor(internal val activityHolder: SignupActivity.SendOtpTask, internal val resultRef: Ref.ObjectRef<JSONObject?>) : Callback {

    /**
     * No UI task is posted here, so the screen gets only the snackbar.
     */
    override fun onFailure(call: Call, e: IOException) {
        val activity = this.activityHolder.activity
        activity.runOnUiThread { Snackbar.make(activity.rootLayout, "Server Error", Snackbar.LENGTH_SHORT).show() }
    }

    override fun onResponse(call: Call, response: Response) {

        // Local and fresh for each call; it stays null when the body can't be read or parsed, and
        // then the UI task does nothing.
        val responseRef = Ref.ObjectRef<JSONObject?>()
        responseRef.element = null

        try {
            val responseString = response.body()!!.string()
            Log.e("response", responseString)
            responseRef.element = JSONObject(responseString)
            this.resultRef.element = responseRef.element
            val status = responseRef.element!!.getString("status")
            if (status.contains("true")) {
                // A missing mobile key throws and is caught, but responseRef is already set, so
                // the UI task still starts the countdown.
                val mobile = responseRef.element!!.getString("mobile")
                val activity = this.activityHolder.activity
                activity.prefsManager.putString(activity, "mobile", mobile)

            } else run {
                if (status.contains("false")) {

                    val errors = responseRef.element!!.getJSONArray("errors")
                    Log.e("JSONNNNN", "" + errors)

                    for (i in 0 until errors.length()) {
                        val jsonObject = errors.optJSONObject(i)

                        // Each entry overwrites resultRef, so after errors [{mobile:…},
                        // {refer_code:…}] it holds only the refer_code entry; with an empty array
                        // it keeps the full response.
                        this.resultRef.element = jsonObject
                        val error = this.resultRef.element
                        Log.e("OBJECTTT", error!!.toString())
                        Log.e("Trueorfalse", error!!.has("mobile").toString())
                        Log.e("Trueorfalse", error!!.has("username").toString())

                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        this.activityHolder.activity.runOnUiThread(SignupSendOtpUiTask(this, responseRef))
    }
}

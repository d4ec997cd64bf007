package com.evritia.consumerapp.ui.activities

import android.util.Log
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * successRef is only ever set to true here and is never cleared on failure.
 */
class AddressResponseCallback internal constructor(internal val activityHolder: SignupActivity.AddressUpdateTask, private val successRef: Ref.ObjectRef<Boolean?>) : Callback {

    override fun onFailure(call: Call, e: IOException) {

    }

    override fun onResponse(call: Call, response: Response) {
        try {
            Log.e("Response", "" + response)
            val responseString = response.body()!!.string()

            val responseJson = JSONObject(responseString)
            val status = responseJson.getString("status")
            if (status.contains("true")) {
                this.successRef.element = true
                println("Address aaya")
            } else {
                Log.e("Something", "went wrong")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This is posted whatever the outcome, so the screen finishes or navigates even after a
        // failed or unreadable response. The task never reads successRef.
        this.activityHolder.activity.runOnUiThread(FinishOrNavigateTask(this))
    }
}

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
 * successRef is only ever set to true here and is never cleared on failure.
 */
class AddressResponseCallback internal constructor(internal val activityHolder: SignupActivity.AddressUpdateTask, private val successRef: Ref.ObjectRef<Boolean?>) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        showError()
    }

    /**
     * The sign-up itself stands: the button is given back and the screen stays, with the error.
     */
    private fun showError() = activityHolder.activity.runOnUiThread {
        activityHolder.activity.signupButton.text = "Sign Up"
        Snackbar.make(activityHolder.activity.rootLayout, "Server Error", Snackbar.LENGTH_SHORT).show()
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

        // Only a saved address finishes the screen or navigates on; a refused or unreadable
        // response shows the error instead.
        if (successRef.element != true) return showError()
        this.activityHolder.activity.runOnUiThread(FinishOrNavigateTask(this))
    }
}

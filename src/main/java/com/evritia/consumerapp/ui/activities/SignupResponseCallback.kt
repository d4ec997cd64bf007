/*
 * Handles the signup HTTP reply from OkHttp, which calls it off the main thread. It parses the
 * JSON body and, when status is "true", stores the account fields in the activity's preferences.
 * It keeps any errors object on the SignupTask and sets the shared successFlag. SignupRunnable
 * then reads that same flag and errors object on the UI thread to update the screen.
 */
package com.evritia.consumerapp.ui.activities

import android.util.Log
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class SignupResponseCallback internal constructor(internal val owner: SignupActivity.SignupTask, internal val successFlag: Ref.BooleanRef): Callback {
    /**
     * On a network failure SignupRunnable shows the error and gives the button back.
     */
    override fun onFailure(call: Call, e: IOException) { owner.activity.runOnUiThread(SignupRunnable(this)) }

    override fun onResponse(call: Call, response: Response) {


        try {
            // A null body fails the !! and a malformed body fails JSONObject parsing. Either
            // exception is caught below and leaves successFlag unchanged.
            val responseStr = response.body()!!.string()

            Log.i("Response", "run: signup response received")

            val jsonObject = JSONObject(responseStr)
            owner.activity.signupStatus = jsonObject.getString("status")
            // Only the exact string "true" counts as success. The flag is set before the fields
            // are read, so a missing key below throws after the flag is already true and leaves
            // the prefs written so far in place.
            if (owner.activity.signupStatus!!.equals("true")) {
                successFlag.element = true
                val addressObject: JSONObject = jsonObject.getJSONObject("address")
                owner.activity.prefsManager!!.putString(owner.activity, "myContactId", addressObject.getString("contact_id"))
                owner.activity.prefsManager!!.putString(owner.activity, "myPhone", addressObject.getString("phone"))
                owner.activity.prefsManager!!.putString(owner.activity, "ugid", jsonObject.getString("ug_id"))
                owner.activity.prefsManager!!.putString(owner.activity, "active", jsonObject.getString("active"))
                owner.activity.prefsManager!!.putString(owner.activity, "isadmin", jsonObject.getString("isAdmin"))
                owner.activity.prefsManager!!.putString(owner.activity, "aid", jsonObject.getString("aid"))
                owner.activity.prefsManager!!.putString(owner.activity, "id", jsonObject.getString("id"))
                owner.activity.prefsManager!!.putString(owner.activity, "token", jsonObject.getString("token"))
                owner.activity.prefsManager!!.putString(owner.activity, "username", jsonObject.getString("u"))
                owner.activity.prefsManager!!.putString(owner.activity, "mobile", jsonObject.getString("m"))
                owner.activity.prefsManager!!.putString(owner.activity, "ugname", jsonObject.getString("ug_name"))
                owner.activity.prefsManager!!.putString(owner.activity, "loggedin", "true")
                // The referral block is optional. The referral code saved is the text the user
                // typed into the field, not a value taken from the reply.
                if (jsonObject.has("referredChemist")) {
                    var chemistObject: JSONObject = jsonObject.getJSONObject("referredChemist")
                    owner.activity.prefsManager!!.putString(owner.activity, "myChemistId", chemistObject.getString("id"))
                    owner.activity.prefsManager!!.putString(owner.activity, "myChemistName", chemistObject.getString("business_name"))
                    owner.activity.prefsManager!!.putString(owner.activity, "myReferralCode", owner.activity.referCodeField!!.text.toString())
                    owner.activity.prefsManager!!.putBoolean(owner.activity, "UserReferred", true)
                    owner.activity.prefsManager!!.putString(owner.activity, "myChemistNumber", chemistObject.getString("mobile"))
                }
            }
            // Errors are read whatever the status, so SignupRunnable can show per-field messages
            // from them.
            if (jsonObject.has("errors")) {
                owner.response = jsonObject.getJSONObject("errors")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Posted whether or not parsing succeeded, so the screen is updated once for each reply.
        owner.activity.runOnUiThread (SignupRunnable(this))

    }
}

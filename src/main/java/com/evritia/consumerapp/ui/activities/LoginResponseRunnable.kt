/*
 * Applies the outcome of an OTP login on the main thread. OtpLoginCallback stores the parsed reply
 * in its shared reference and then posts this runnable, so the result is set before run reads it.
 * A reply with status "true" marks the user logged in and copies profile fields onto LoginActivity
 * and into preferences. It also records the saved address and any referring chemist, then leaves
 * the login screen and hands the Firebase token to SendTokenTask. Status "false" restores the
 * button label and shows the server's message.
 */
package com.evritia.consumerapp.ui.activities

import android.content.Intent
import android.os.Build
import android.support.design.widget.Snackbar
import android.util.Log
import com.google.firebase.iid.FirebaseInstanceId
import com.evritia.consumerapp.utility.AppUtils
import com.evritia.consumerapp.utility.GlobalFlags
import org.json.JSONException
import org.json.JSONObject

/**
 * Runs on the UI thread once OtpLoginCallback has handled the reply, and reads the parsed JSON from
 * the callback's shared result reference.
 */
internal class LoginResponseRunnable(private val callback: OtpLoginCallback) : Runnable {
    override fun run() {
        val activity = callback.loginRequest.activity
        // This is null when the request failed or the body did not parse as JSON. The user then only gets the
        // button label back and can retry.
        val json = callback.result.element as JSONObject?
        if (json == null) {
            activity.loginButton.text = "Submit OTP"
        } else {
            try {
                // Status is compared as a string, so only "true" and "false" are acted on. Any
                // other value, such as "1", falls through both branches and leaves the button
                // label unchanged.
                if (json.getString("status").equals("true")) {
                    try {
                        // The logged-in flag is set before any profile field is read, so it stays
                        // set even when a later getString throws and the JSONException catch below
                        // is reached.
                        AppUtils.setLoggedIn(true)
                        // This is reset first, and stays empty when "ug_id" is absent or empty.
                        activity.userGroupId = ""
                        if (json.has("ug_id")) {
                            if (json.getString("ug_id") != null) {
                                activity.userGroupId = json.getString("ug_id")
                            }
                        }
                        if (json.optString("ug_id").isEmpty()) {
                            activity.userGroupId = ""
                        }
                        // getString throws when "id" is missing. That skips every assignment and
                        // preference write below, but control still reaches the navigation step
                        // after the catch.
                        Log.e("Login", "login: " + json.getString("id"))
                        Log.e("Login", "UGID: " + json.optString("ug_id"))
                        // Each getString throws on a missing key. The preference writes only start
                        // after all eight reads, so a missing "token" leaves the earlier activity
                        // fields set but none of them saved.
                        activity.userId = json.getString("id")
                        activity.adminId = json.getString("aid")
                        activity.userName = json.getString("u")
                        activity.mobile = json.getString("m")
                        activity.isAdmin = json.getString("isAdmin")
                        activity.active = json.getString("active")
                        activity.userGroupName = json.getString("ug_name")
                        activity.sessionToken = json.getString("token")
                        // The fields set above are copied into preferences under other key names.
                        // For example, "isAdmin" is saved as "isadmin" and "ug_name" as "ugname".
                        callback.loginRequest.getPrefs().putString(activity, "active", activity.active)
                        callback.loginRequest.getPrefs().putString(activity, "isadmin", activity.isAdmin)
                        callback.loginRequest.getPrefs().putString(activity, "aid", activity.adminId)
                        callback.loginRequest.getPrefs().putString(activity, "ugid", activity.userGroupId)
                        callback.loginRequest.getPrefs().putString(activity, "id", activity.userId)
                        callback.loginRequest.getPrefs().putString(activity, "token", activity.sessionToken)
                        callback.loginRequest.getPrefs().putString(activity, "username", activity.userName)
                        callback.loginRequest.getPrefs().putString(activity, "mobile", activity.mobile)
                        callback.loginRequest.getPrefs().putString(activity, "ugname", activity.userGroupName)
                        callback.loginRequest.getPrefs().putBoolean(activity, "Loggedin", true)
                        // This flag is set true before the address is parsed, so it stays true
                        // when "address" is missing or incomplete.
                        callback.loginRequest.getPrefs().putBoolean(activity, "mySavedAddress", true)
                        try {
                            // A missing address key ends this block at that point. For example,
                            // with no "landmark", the contact id, address line and locality just
                            // written are kept, while pincode onward keep whatever was stored
                            // before.
                            val address = json.getJSONObject("address")
                            callback.loginRequest.getPrefs().putBoolean(activity, "mySavedAddress", true)
                            callback.loginRequest.getPrefs().putString(activity, "myContactId", address.getString("contact_id"))
                            callback.loginRequest.getPrefs().putString(activity, "myAddress1", address.getString("address1"))
                            callback.loginRequest.getPrefs().putString(activity, "myLocality", address.getString("address2"))
                            callback.loginRequest.getPrefs().putString(activity, "myLandmark", address.getString("landmark"))
                            callback.loginRequest.getPrefs().putString(activity, "myPincode", address.getString("pincode"))
                            callback.loginRequest.getPrefs().putString(activity, "myCity", address.getString("city"))
                            callback.loginRequest.getPrefs().putString(activity, "myState", address.getString("state"))
                            callback.loginRequest.getPrefs().putString(activity, "myLatitude", address.getString("latitude"))
                            callback.loginRequest.getPrefs().putString(activity, "myLongitude", address.getString("longitude"))
                            callback.loginRequest.getPrefs().putString(activity, "myPhone", address.getString("phone"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // When no referring chemist is sent, the chemist keys are written empty
                        // and the flag false, so values from an earlier login do not carry over.
                        if (json.has("referredChemist")) {
                            val chemist = json.getJSONObject("referredChemist")
                            callback.loginRequest.getPrefs().putString(activity, "myChemistId", chemist.getString("id"))
                            callback.loginRequest.getPrefs().putString(activity, "myChemistName", chemist.getString("business_name"))
                            // The referral code is taken from the activity's input field, not from
                            // the reply.
                            callback.loginRequest.getPrefs().putString(activity, "myReferralCode", activity.referCodeInput!!.text.toString())
                            callback.loginRequest.getPrefs().putBoolean(activity, "UserReferred", true)
                            callback.loginRequest.getPrefs().putString(activity, "myChemistNumber", chemist.getString("mobile"))
                        } else {
                            callback.loginRequest.getPrefs().putString(activity, "myChemistId", "")
                            callback.loginRequest.getPrefs().putString(activity, "myChemistName", "")
                            callback.loginRequest.getPrefs().putString(activity, "myReferralCode", "")
                            callback.loginRequest.getPrefs().putBoolean(activity, "UserReferred", false)
                            callback.loginRequest.getPrefs().putString(activity, "myChemistNumber", "")
                        }
                    } catch (e: JSONException) {
                        // A malformed profile still leads on to the next screen.
                        e.printStackTrace()
                    }
                    // The global flag is reset before finishing, so only this one login just
                    // closes the login screen; later logins go on to NavigationActivity.
                    if (GlobalFlags.finishOnLogin) {
                        Log.e("IFMEAAYA", "me")
                        GlobalFlags.finishOnLogin = false
                        activity.finish()
                    } else {
                        Log.e("ELSEMEAAYA", "me")
                        val intent = Intent(activity, NavigationActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        activity.startActivity(intent)
                        // finishAffinity finishes this activity and those below it in the task
                        // with the same affinity. Older versions instead finish this activity and
                        // the start activity kept by AppUtils.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.finishAffinity()
                        } else {
                            activity.finish()
                            AppUtils.getStartActivity().finish()
                        }
                    }
                    // This runs on both branches, after finish has been requested. Without a token
                    // made yet, nothing is sent.
                    val firebaseInstanceId = FirebaseInstanceId.getInstance()
                    val token = firebaseInstanceId.token ?: return
                    activity.SendTokenTask(token).execute()
                } else if (json.getString("status").equals("false")) {
                    // If "message" is missing, getString throws here after the label has already
                    // been restored.
                    activity.loginButton.text = "Submit OTP"
                    Snackbar.make(activity.relativeLayout!!, json.getString("message"), Snackbar.LENGTH_LONG).show()
                }
            } catch (e: JSONException) {
                // Reached, for example, when "status" itself is missing; neither branch ran, so
                // the button label is left as it was.
                Log.e("aaaaa", e.message)
            }

        }
    }
}

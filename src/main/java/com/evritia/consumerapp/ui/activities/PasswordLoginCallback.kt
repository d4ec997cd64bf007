/*
 * OkHttp callback for the login request that parses the reply into a JSONObject and acts on its
 * "status". A status containing "true" marks the app logged in and copies user, address and
 * referral fields onto the activity and into its preference manager. It then either finishes the
 * login screen or opens NavigationActivity. A status containing "false" posts either a referral
 * error or an invalid-user dialog, and both callbacks end by posting FcmTokenLoginRunnable to the
 * UI thread.
 */
package com.evritia.consumerapp.ui.activities

import android.content.Intent
import android.os.Build
import android.util.Log
import com.evritia.consumerapp.utility.AppUtils
import com.evritia.consumerapp.utility.GlobalFlags
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class PasswordLoginCallback(internal val activity: LoginActivity) : Callback {

    /**
     * A network failure skips parsing and only posts FcmTokenLoginRunnable, so no login state is
     * changed.
     */
    override fun onFailure(call: Call, e: IOException) {
        activity.runOnUiThread(FcmTokenLoginRunnable(this))
    }

    override fun onResponse(call: Call, response: Response) {

        Log.e("Response", "" + response)

        // The body is read into a string once here, because an OkHttp response body can be
        // consumed only once.
        val res = response.body()!!.string()

        // The body carries the session token, so only its size is logged
        Log.i("Response", "run: ${res.length} chars")

        // A body that is not JSON, or has no "status", takes neither branch below.
        val jsonObject = try { JSONObject(res) } catch (e: JSONException) { JSONObject() }
        // optString sets loginStatus to a string in every case, empty when "status" is missing, so
        // the !! checks below cannot hit null.
        activity.loginStatus = jsonObject.optString("status")


        // This is a substring test on "status", so any value containing "true" counts as success.
        // A value containing neither word only gets the button label back at the end.
        if (activity.loginStatus!!.contains("true")) {
            // The logged-in flag is set before any field is read, so it stays true even if a
            // required key below is missing.
            try {
                AppUtils.loggedIn = true
                activity.userGroupId = ""

                if (jsonObject.has("ug_id")) {
                    if (jsonObject.getString("ug_id") != null) {
                        activity.userGroupId = jsonObject.getString("ug_id")
                    }
                }
                // An absent "ug_id" reads as empty.
                if (jsonObject.optString("ug_id").length == 0) {
                    activity.userGroupId = ""
                }
                Log.e("Login", "login: " + jsonObject.getString("id"))
                Log.e("Login", "UGID: " + jsonObject.optString("ug_id"))

                // Preference keys below differ from the JSON keys. For example, "u" is saved as
                // "username" and "m" as "mobile".
                activity.userId = jsonObject.getString("id")
                activity.adminId = jsonObject.getString("aid")
                activity.userName = jsonObject.getString("u")
                activity.mobile = jsonObject.getString("m")
                activity.isAdmin = jsonObject.getString("isAdmin")
                activity.active = jsonObject.getString("active")
                activity.userGroupName = jsonObject.getString("ug_name")
                activity.sessionToken = jsonObject.getString("token")

                activity.manager!!.putString(activity, "active", activity.active)
                activity.manager!!.putString(activity, "isadmin", activity.isAdmin)
                activity.manager!!.putString(activity, "aid", activity.adminId)
                activity.manager!!.putString(activity, "ugid", activity.userGroupId)
                activity.manager!!.putString(activity, "id", activity.userId)
                activity.manager!!.putString(activity, "token", activity.sessionToken)
                activity.manager!!.putString(activity, "username", activity.userName)
                activity.manager!!.putString(activity, "mobile", activity.mobile)
                activity.manager!!.putString(activity, "ugname", activity.userGroupName)
                activity.manager!!.putBoolean(activity, "Loggedin", true)
                // "mySavedAddress" is written true here before it is known whether an address
                // exists, and the address block below does not reset it.
                activity.manager!!.putBoolean(activity, "mySavedAddress", true)

                // A missing "address" object or field throws into this local catch. Address keys
                // stored before the failing one stay saved, and so do the user fields above.
                try {
                    val address = jsonObject.getJSONObject("address")

                    activity.manager!!.putBoolean(activity, "mySavedAddress", true)

                    activity.manager!!.putString(activity, "myContactId", address.getString("contact_id"))
                    activity.manager!!.putString(activity, "myAddress1", address.getString("address1"))
                    activity.manager!!.putString(activity, "myLocality", address.getString("address2"))
                    activity.manager!!.putString(activity, "myLandmark", address.getString("landmark"))
                    activity.manager!!.putString(activity, "myPincode", address.getString("pincode"))
                    activity.manager!!.putString(activity, "myCity", address.getString("city"))
                    activity.manager!!.putString(activity, "myState", address.getString("state"))
                    activity.manager!!.putString(activity, "myLatitude", address.getString("latitude"))
                    activity.manager!!.putString(activity, "myLongitude", address.getString("longitude"))
                    activity.manager!!.putString(activity, "myPhone", address.getString("phone"))

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                // With a "referredChemist" object, its id, business name and mobile are stored and
                // UserReferred becomes true. Without it, the same keys are cleared to empty
                // strings and false.
                if (jsonObject.has("referredChemist")) {
                    val chemist = jsonObject.getJSONObject("referredChemist")

                    activity.manager!!.putString(activity, "myChemistId", chemist.getString("id"))
                    activity.manager!!.putString(activity, "myChemistName", chemist.getString("business_name"))
                    // The saved referral code comes from the referral input box, not from the
                    // response.
                    activity.manager!!.putString(activity, "myReferralCode", activity.referCodeInput!!.text.toString())
                    activity.manager!!.putBoolean(activity, "UserReferred", true)
                    activity.manager!!.putString(activity, "myChemistNumber", chemist.getString("mobile"))


                } else {
                    activity.manager!!.putString(activity, "myChemistId", "")
                    activity.manager!!.putString(activity, "myChemistName", "")
                    activity.manager!!.putString(activity, "myReferralCode", "")
                    activity.manager!!.putBoolean(activity, "UserReferred", false)
                    activity.manager!!.putString(activity, "myChemistNumber", "")


                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }



            // With finishOnLogin set, the flag is cleared so the next login takes the navigation
            // path, and only this screen closes.
            if (GlobalFlags.finishOnLogin) {
                Log.e("IFMEAAYA", "me")
                GlobalFlags.finishOnLogin = false

                activity.finish()
            } else {
                Log.e("ELSEMEAAYA", "me")
                val intent = Intent(activity, NavigationActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(intent)
                // finishAffinity closes this activity and those below it with the same affinity.
                // Before Jelly Bean, the login screen and the activity held in
                // AppUtils.startActivity are finished one by one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity.finishAffinity()
                } else {
                    activity.finish()
                    AppUtils.startActivity.finish()
                }
            }

        } else if (activity.loginStatus!!.contains("false")) {


             // isReferError makes the referral message replace the generic invalid-user dialog, so
             // exactly one of the two runnables is posted.
             var isReferError = false

            if (jsonObject.has("message")){
                 val referErrorMsg = jsonObject.getString("message")

                 // Only a message containing "refer code" counts as a referral problem. For
                 // example, "Invalid refer code" goes to SetErrorRunnable, while "Wrong password"
                 // falls through to the dialog.
                 if (referErrorMsg.contains("refer code")){


                     Log.e("ReferCodeNot","Foundd")

                     activity.runOnUiThread(SetErrorRunnable(this,referErrorMsg))
                     isReferError = true
                 }


            }


            if (!isReferError) {
                activity.runOnUiThread(ShowInvalidUserDialogRunnable(this))


            }


        }


        // This runs for every response, whether login succeeded or failed. It sends the FCM
        // token only after a success.
        activity.runOnUiThread(FcmTokenLoginRunnable(this))
    }




}

/*
 * Parses the reply to the request made by NavigationActivity.ReferCodeTask. It fills the
 * activity's user fields, writes them with the address and chemist details to prefs, then sets the
 * task's codeFound. Whether parsing succeeds or throws, it finally posts a ReferralCheckRunnable
 * to the UI thread. That runnable therefore runs after prefs and codeFound are settled.
 */
package com.evritia.consumerapp.ui.activities

import android.util.Log
import com.evritia.consumerapp.utility.AppUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * OkHttp callback for the referral-code request. When "status" is "true" it copies the user,
 * address and chemist fields into prefs.
 */
class ReferralChecker(
    val task: NavigationActivity.ReferCodeTask
) : Callback {

    /**
     * OkHttp calls this on a background thread, which is why the final step goes through
     * runOnUiThread.
     */
    override fun onResponse(call: Call, response: Response) {
        val activity = task.navigation
        try {
            Log.e("Response", response.toString())
            // string() reads and closes the body, so it can be called only once. A null body
            // becomes an exception that lands in the catch.
            val res = response.body()!!.string()
            Log.i("Response", "run: referral response received")
            val mainResponseObject = JSONObject(res)
            // getJSONObject("data") is evaluated before the status check. A reply without a data
            // object therefore goes to the catch block, whatever its status.
            val status = mainResponseObject.getString("status")
            with(activity) {
                mainResponseObject.getJSONObject("data").run {
                    // Only the exact string "true" counts as success. Any other status leaves
                    // prefs, the activity fields and codeFound unchanged.
                    if (status == "true") {
                        AppUtils.referCodeApplied = true

                        // Optional Attribute
                        userGroupId = ""
                        // ug_id is optional. If it is absent or empty, userGroupId stays "".
                        if (has("ug_id")) {
                            userGroupId = getString("ug_id")
                            if (getString("ug_id").isEmpty()) userGroupId = ""
                        }

                        Log.e("Login", "login: " + getString("id"))
                        Log.e("Login", "UGID: " + optString("ug_id"))
                        // A missing key here throws JSONException. That skips every prefs write
                        // below and leaves codeFound false, while the fields already assigned keep
                        // their new values.
                        userId = getString("id")
                        adminId = getString("aid")
                        userName = getString("u")
                        mobile = getString("m")
                        isAdmin = getString("isAdmin")
                        active = getString("active")
                        userGroupName = getString("ug_name")
                        sessionToken = getString("token")

                        Log.e("Login", "Token received")

                        // Prefs are written only after all required user fields have parsed, so a
                        // partial reply stores none of these keys.
                        prefs!!.putString(activity, "active", active)
                        prefs!!.putString(activity, "isadmin", isAdmin)
                        prefs!!.putString(activity, "aid", adminId)
                        prefs!!.putString(activity, "ugid", userGroupId)
                        prefs!!.putString(activity, "id", userId)
                        prefs!!.putString(activity, "token", sessionToken)
                        prefs!!.putString(activity, "username", userName)
                        prefs!!.putString(activity, "mobile", mobile)
                        prefs!!.putString(activity, "ugname", userGroupName)

                        prefs!!.putBoolean(activity, "Loggedin", true)
                        // mySavedAddress is set before the address object is read, so it stays
                        // true even if address parsing throws. RemoteConfigFetchListener shows its
                        // update dialog only when this flag is true.
                        prefs!!.putBoolean(activity, "mySavedAddress", true)

                        // Address
                        with(getJSONObject("address")) {
                            prefs!!.putBoolean(activity, "mySavedAddress", true)
                            prefs!!.putString(activity, "myContactId", getString("contact_id"))
                            prefs!!.putString(activity, "myAddress1", getString("address1"))
                            prefs!!.putString(activity, "myLocality", getString("address2"))
                            prefs!!.putString(activity, "myLandmark", getString("landmark"))
                            prefs!!.putString(activity, "myPincode", getString("pincode"))
                            prefs!!.putString(activity, "myCity", getString("city"))
                            prefs!!.putString(activity, "myState", getString("state"))
                            prefs!!.putString(activity, "myLatitude", getString("latitude"))
                            prefs!!.putString(activity, "myLongitude", getString("longitude"))
                            prefs!!.putString(activity, "myPhone", getString("phone"))
                        }

                        // referredChemist is optional. Without it the stored chemist keys keep
                        // their previous values, but codeFound is still set.
                        if (has("referredChemist")) {
                            getJSONObject("referredChemist").run {
                                prefs!!.putString(activity, "myChemistId", getString("id"))
                                prefs!!.putString(
                                    activity,
                                    "myChemistName",
                                    getString("business_name")
                                )
                                // The stored code is the activity's referCode, not a value from
                                // this reply. DeepLinkListener compares incoming links against
                                // this key.
                                prefs!!.putString(activity, "myReferralCode", referCode)
                                prefs!!.putBoolean(activity, "UserReferred", true)
                                prefs!!.putString(
                                    activity,
                                    "myChemistNumber",
                                    getString("mobile")
                                )
                            }
                        }
                        // codeFound becomes true only when every step above finished without
                        // throwing.
                        task.codeFound = true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This sits outside the try, so it runs after both a successful parse and a caught
        // exception.
        activity.runOnUiThread(ReferralCheckRunnable(this))
    }

    /**
     * On a network failure nothing is posted, so ReferralCheckRunnable does not run.
     */
    override fun onFailure(call: Call, e: IOException) {
    }
}

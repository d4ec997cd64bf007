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
 * address and chemist fields into prefs3.
 */
class ReferralChecker(
    val task: NavigationActivity.ReferCodeTask
) : Callback {

    override fun onResponse(call: Call, response: Response) {
        val activity = task.navigation
        // Any required key that is missing makes getString throw. The catch below only logs it,
        // and any prefs already written stay in place.
        try {
            Log.e("Response", response.toString())
            // OkHttp response bodies can be read only once, so the text is kept in res and parsed
            // from there.
            val res = response.body()!!.string()
            Log.i("Response", "run: referral response received")
            val mainResponseObject = JSONObject(res)
            // org.json's getString turns a JSON boolean into its text, so a status of true or
            // "true" both match below.
            val status = mainResponseObject.getString("status")
            with(activity) {
                mainResponseObject.getJSONObject("data").run {
                    if (status == "true") {
                        AppUtils.referCodeApplied = true

                        // Optional Attribute
                        landmark = ""
                        // ug_id is optional. If it is absent or empty, landmark stays "".
                        if (has("ug_id")) {
                            landmark = getString("ug_id")
                            if (getString("ug_id").isEmpty()) landmark = ""
                        }

                        Log.e("Login", "login: " + getString("id"))
                        Log.e("Login", "UGID: " + optString("ug_id"))
                        customerName = getString("id")
                        mobileNumber = getString("aid")
                        addressLine = getString("u")
                        pincode = getString("m")
                        city = getString("isAdmin")
                        state = getString("active")
                        address = getString("ug_name")
                        deliveryNote = getString("token")

                        Log.e("Login", "Token received")

                        prefs3!!.putString(activity, "active", state)
                        prefs3!!.putString(activity, "isadmin", city)
                        prefs3!!.putString(activity, "aid", mobileNumber)
                        prefs3!!.putString(activity, "ugid", landmark)
                        prefs3!!.putString(activity, "id", customerName)
                        prefs3!!.putString(activity, "token", deliveryNote)
                        prefs3!!.putString(activity, "username", addressLine)
                        prefs3!!.putString(activity, "mobile", pincode)
                        prefs3!!.putString(activity, "ugname", address)

                        prefs3!!.putBoolean(activity, "Loggedin", true)
                        prefs3!!.putBoolean(activity, "mySavedAddress", true)

                        // Address
                        with(getJSONObject("address")) {
                            prefs3!!.putBoolean(activity, "mySavedAddress", true)
                            prefs3!!.putString(activity, "myContactId", getString("contact_id"))
                            prefs3!!.putString(activity, "myAddress1", getString("address1"))
                            prefs3!!.putString(activity, "myLocality", getString("address2"))
                            prefs3!!.putString(activity, "myLandmark", getString("landmark"))
                            prefs3!!.putString(activity, "myPincode", getString("pincode"))
                            prefs3!!.putString(activity, "myCity", getString("city"))
                            prefs3!!.putString(activity, "myState", getString("state"))
                            prefs3!!.putString(activity, "myLatitude", getString("latitude"))
                            prefs3!!.putString(activity, "myLongitude", getString("longitude"))
                            prefs3!!.putString(activity, "myPhone", getString("phone"))
                        }

                        // Only when referredChemist is present are the chemist details, referCode
                        // and UserReferred saved.
                        if (has("referredChemist")) {
                            getJSONObject("referredChemist").run {
                                prefs3!!.putString(activity, "myChemistId", getString("id"))
                                prefs3!!.putString(
                                    activity,
                                    "myChemistName",
                                    getString("business_name")
                                )
                                // referCode is read from the activity, where DeepLinkListener sets
                                // it from the link.
                                prefs3!!.putString(activity, "myReferralCode", referCode)
                                prefs3!!.putBoolean(activity, "UserReferred", true)
                                prefs3!!.putString(
                                    activity,
                                    "myChemistNumber",
                                    getString("mobile")
                                )
                            }
                        }
                        // Set only after every field above was stored without an exception.
                        task.isRunning = true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Posted on the UI thread even when status is not "true" or parsing failed, because OkHttp
        // calls back on a background thread.
        activity.runOnUiThread(ReferralCheckRunnable(this))
    }

    /**
     * On a network failure nothing happens, so ReferralCheckRunnable is never posted.
     */
    override fun onFailure(call: Call, e: IOException) {
    }
}

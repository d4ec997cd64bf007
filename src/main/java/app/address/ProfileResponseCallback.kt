/*
 * Handles the reply to the profile request and then refreshes the profile screen. View updates are
 * posted to the UI thread through the fragment's activity rather than made directly. A reply whose
 * status is "true" replaces every stored profile row with one Profile built from data.details and
 * data.address. Any other outcome leaves the stored rows as they were.
 */
package app.address

import android.util.Log
import com.evritia.consumerapp.db.Profile
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class ProfileResponseCallback(val parent: ProfileFragment) : Callback {
    /**
     * On a network failure nothing is written; the screen is filled from rows already stored.
     * A fragment that has left its activity is not updated.
     */
    override fun onFailure(call: Call, e: IOException) {
        parent.activity?.runOnUiThread(ProfileListRefresher(this))
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            Log.e("Response", "run: " + response)
            // string() reads the whole body. A null body throws here and is handled by the catch
            // below.
            val jsonString = response.body()!!.string()
            Log.e("Response", "run: $jsonString")
            val jsonObject = JSONObject(jsonString)
            // getString throws if status is missing. A JSON boolean true is coerced to the string
            // "true" and passes, while any other value, such as "false", skips the write entirely.
            val status = jsonObject.getString("status")
            Log.i("Response", "run: $status,length ${response.body()!!.toString().length}")
            if (status == "true") {
                // These three lookups throw on a missing object before deleteAll runs, so a
                // malformed reply keeps the previously stored profile.
                val jsonData = jsonObject.getJSONObject("data")
                val details = jsonData.getJSONObject("details")
                val address = jsonData.getJSONObject("address")

                // Only one profile row is kept, because all existing rows are deleted before the
                // new one is inserted.
                parent.profileDao!!.deleteAll()
                val profileEntry = Profile()

                // Every field follows the same rule: a missing key or a JSON null becomes an empty
                // string, so {"mobile": null} gives mobile "" and no field of the Profile is left
                // unset.
                if (details.has("mobile")) {
                    if (!details.isNull("mobile")) {
                        profileEntry.mobile = details.getString("mobile")
                    } else {
                        profileEntry.mobile = ""
                    }
                } else {
                    profileEntry.mobile = ""
                }

                if (details.has("email")) {
                    if (!details.isNull("email")) {
                        profileEntry.email = details.getString("email")
                    } else {
                        profileEntry.email = ""
                    }
                } else {
                    profileEntry.email = ""
                }

                if (details.has("name")) {
                    if (!details.isNull("name")) {
                        profileEntry.name = details.getString("name")
                    }else{
                        profileEntry.name = ""
                    }
                }else{
                    profileEntry.name = ""
                }

                if (address.has("landmark")) {
                    if (!address.isNull("landmark")) {
                        profileEntry.landmark = address.getString("landmark")
                    } else {
                        profileEntry.landmark = ""
                    }
                } else {
                    profileEntry.landmark = ""
                }

                if (address.has("address1")) {
                    if (!address.isNull("address1")) {
                        profileEntry.address1 = address.getString("address1")
                    } else {
                        profileEntry.address1 = ""
                    }
                } else {
                    profileEntry.address1 = ""
                }

                if (address.has("address2")) {
                    if (!address.isNull("address2")) {
                        profileEntry.address2 = address.getString("address2")
                    } else {
                        profileEntry.address2 = ""
                    }
                } else {
                    profileEntry.address2 = ""
                }

                if (address.has("city")) {
                    if (!address.isNull("city")) {
                        profileEntry.city = address.getString("city")
                    } else {
                        profileEntry.city = ""
                    }
                } else {
                    profileEntry.city = ""
                }

                // getString coerces non-string values, so a numeric pincode such as 560001 is
                // stored as "560001".
                if (address.has("pincode")) {
                    if (!address.isNull("pincode")) {
                        profileEntry.pincode = address.getString("pincode")
                    } else {
                        profileEntry.pincode = ""
                    }
                } else {
                    profileEntry.pincode = ""
                }

                parent.profileDao!!.insert(profileEntry)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after success, a non-true status or a caught parse error alike, so the screen is
        // always refreshed from the database while the fragment has its activity.
        parent.activity?.runOnUiThread(ProfileViewRefresher(this))
    }
}

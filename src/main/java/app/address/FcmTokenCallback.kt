/*
 * Handles the response to the FCM-token delete request sent by ProfileFragment.DeleteTokenTask. It
 * parses the JSON body, sets the shared flag when the status reports success, then clears the
 * referral flag and every stored preference through the task's owner fragment.
 */
package app.address

import android.util.Log
import com.evritia.consumerapp.utility.AppUtils
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class FcmTokenCallback(private val task: ProfileFragment.DeleteTokenTask, private val result: Ref.BooleanRef) : Callback {

    override fun onFailure(call: Call, e: IOException) {

    }

    override fun onResponse(call: Call, response: Response) {
        try {

            // This logs the body object, not its text; the body is read only once, at the string()
            // call below.
            Log.e("Response", "run: " + response.body()!!)

            val responseData = response.body()!!
            val responseString = responseData.string()
            Log.i("Response", "run: " + responseString)
            val jsonObject = JSONObject(responseString)
            // If "status" is missing, getString throws, so the preferences below are left
            // uncleared.
            val successStatus = jsonObject.getString("status")

            // A prefix match, so any status string beginning with "true" counts as success.
            if (successStatus.startsWith("true")) {
                Log.i("Response", "run: " + jsonObject.getString("status"))
                result.element = true
            }

            // This runs whenever the status parsed, whether or not it reported success.
            AppUtils.setReferCodeApplied(false)
            task.owner.prefs!!.clearAll(task.owner.activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}

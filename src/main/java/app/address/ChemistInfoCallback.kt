/*
 * Handles the chemist lookup response. A "true" status copies the business name and referral code
 * into the fragment and stores id, name and code through the fragment's manager. Any other status
 * blanks the same fields and keys. UpdateLogoRunnable is then posted to the UI thread, and it acts
 * only when success is set. A network failure only prints the exception and posts nothing.
 */
package app.address

import android.util.Log
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

class ChemistInfoCallback(val task: IntroFragment.ReferralTask, var success: Boolean) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            response.body()?.let {
                val responseString = it.string()
                Log.e("Response", "run:" + responseString)
                val responseObject = JSONObject(responseString)

                if(responseObject.getString("status") == "true") {
                    success = true
                    // success is already true here. If "data" or any of its keys is missing,
                    // getString throws, and fields assigned before the throw keep their values, so
                    // a partial result can still reach UpdateLogoRunnable.
                    val jsonObject = responseObject.getJSONObject("data")
                    task.fragment.chemistName = jsonObject.getString("business_name")
                    task.fragment.referralCode = jsonObject.getString("refer_code")

                    task.fragment.manager.putString(task.fragment.activity, "myChemistId", jsonObject.getString("id"))
                    task.fragment.manager.putString(task.fragment.activity, "myChemistName", jsonObject.getString("business_name"))
                    task.fragment.manager.putString(task.fragment.activity, "myReferralCode", jsonObject.getString("refer_code"))
                } else {
                    // A non-true status also overwrites earlier stored values with empty strings,
                    // so a previously saved chemist is cleared.
                    task.fragment.chemistName = ""
                    task.fragment.referralCode = ""

                    task.fragment.manager.putString(task.fragment.activity, "myChemistId", "")
                    task.fragment.manager.putString(task.fragment.activity, "myChemistName", "")
                    task.fragment.manager.putString(task.fragment.activity, "myReferralCode", "")
                }
            } ?: throw NullPointerException()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        try {
            // This is posted even after a parse error, because UpdateLogoRunnable checks
            // success itself. A null activity throws and is printed.
            task.fragment.activity?.runOnUiThread(UpdateLogoRunnable(this))
                    ?: throw NullPointerException()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

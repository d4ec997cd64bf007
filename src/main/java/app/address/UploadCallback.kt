/*
 * Handles the response to one prescription upload. The upload counts as successful when the status
 * string starts with "true", and the returned data.sid is only logged. Every response, whether
 * parsed or not, then posts UploadUiRunnable, which reads success. A network failure posts
 * UploadResetRunnable instead. Both posts use activity!! and throw if the fragment is detached.
 */
package app.address

import android.util.Log
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

class UploadCallback(val task: UploadFragment.UploadTask, var success: Boolean) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        task.fragment.activity!!.runOnUiThread(UploadResetRunnable(this))
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            Log.e("Response", "" + response)
            try {

                response.body()?.let {
                    val responseString = it.string()
                    Log.i("Response", "run: $responseString")
                    val responseObject = JSONObject(responseString)

                        val responseStatus: String = responseObject.getString("status")


                        Log.e("ResponseStatus", "" + responseStatus)

                        Log.e("Iskeandraagyame", "hehehhe")
                        // startsWith accepts "true" and anything that begins with it, while
                        // "false" leaves success false.
                        if(responseStatus.startsWith("true"))
                        {
                            Log.e("Responseddddtatus", "" + responseStatus)
                            Log.e("inresponse","status")
                            // success is set before "data" is read, so a missing data object or
                            // sid still counts as a successful upload.
                            success = true

                            val dataObject = responseObject.getJSONObject("data")

                            val sid = dataObject.getString("sid")

                            Log.e("SID_IN_PRESCRIPTION", " "+sid+" ")
                        }
                        else
                        {
                            Log.e("Something","went wrong")
                        }
                } ?: throw NullPointerException()
            }catch (e: Exception){
                e.printStackTrace()
        }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        task.fragment.activity!!.runOnUiThread(UploadUiRunnable(this))
    }
}

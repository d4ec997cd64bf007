package app.address

import android.util.Log
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * success is a shared reference, so the flag set here is the one DeleteShortageResultRunnable reads.
 */
class DeleteShortageCallback(val host: OrderSummaryFragment, val success: Ref.BooleanRef) : Callback {
    /**
     * A network failure leaves success false, so the UI update puts the removed items back.
     */
    override fun onFailure(call: Call, e: IOException) {
        host.activity?.runOnUiThread(DeleteShortageResultRunnable(this))
    }


    override fun onResponse(call: Call, response: Response) {
        try {
            val responseBody = response.body()!!
            val responseString = responseBody.string()
            val json = JSONObject(responseString)
            val responseStatus = json.getString("status")
            // Any status containing "true" counts as success. A parse error or any other status
            // leaves success false.
            if (responseStatus.contains("true")) {
                this.success.element = true
            } else {
                Log.e("Something", "went wrong")
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // OkHttp calls back off the main thread, so the view updates are posted to the UI thread
        // for both outcomes, unless the fragment has already left its activity.
        host.activity?.runOnUiThread(DeleteShortageResultRunnable(this))
    }
}

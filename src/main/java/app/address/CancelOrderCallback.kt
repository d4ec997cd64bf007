/*
 * Parses the reply to the order-cancel request and hands the outcome, on the UI thread, to
 * CancelOrderUiRunnable, which hides the progress bar and leaves the screen only on success.
 */
package app.address

import java.io.IOException
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class CancelOrderCallback(val cancelTask: ConfirmationFragment.CancelOrderTask) : okhttp3.Callback {

    /**
     * A network failure restores the button text and progress bar, as a refused cancel does.
     */
    override fun onFailure(call: okhttp3.Call, e: IOException) {
        cancelTask.fragment.activity?.runOnUiThread(CancelOrderUiRunnable(this, Ref.BooleanRef()))
    }

    override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {

        val succeeded = Ref.BooleanRef()
        succeeded.element = false

        try {
            val responseStr = response.body()!!.string()
            val json = JSONObject(responseStr)
            val status = json.getString("status")

            // Any status containing "true" counts as success. A missing body, bad JSON or absent
            // key goes to the catch, and succeeded stays false.
            if (status.contains("true")) {

                succeeded.element = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        cancelTask.fragment.activity?.runOnUiThread(
            CancelOrderUiRunnable(this, succeeded)
        )

    }
}

/*
 * Turns the delete reply into a yes/no in the task's shared Ref and always hands control back to
 * the UI thread. Success means the JSON "status" string begins with "true"; an empty body, bad
 * JSON or a missing key throws, is caught and leaves it false. Both paths post AddItemRunnable,
 * which reinserts the removed item when false; task.context must be an Activity.
 */
package app.cart

import android.app.Activity
import android.util.Log
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

internal class DeleteResponseCallback (
        val task: CartAdapter.DeleteShortageTask,
        val result: Ref.BooleanRef
        ) : Callback {

    /**
     * A transport failure leaves result false, so the restore step puts the item back.
     */
    override fun onFailure(call: Call, e: IOException) {
        (task.context as Activity).runOnUiThread(AddItemRunnable(this))
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            Log.e("Response", "" + response)

            val responseText = response.body()!!.string()
            Log.i("Response", "run: " + responseText)
            val responseObject = JSONObject(responseText)
            val responseStatus = responseObject.getString("status")
            // For example "true" keeps the row deleted, while "false" or "1" restores it.
            if (responseStatus.startsWith("true")) {
                this.result.element = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        (task.context as Activity).runOnUiThread(AddItemRunnable(this))
    }

}

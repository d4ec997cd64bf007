/*
 * Turns the quantity-update reply into a yes/no in the task's shared Ref and then always posts
 * UpdateUiRunnable to the UI thread. Success means the JSON "status" string begins with "true";
 * any parse or body error is caught and leaves it false, so the rollback to previousQuantity runs.
 * task.context must be an Activity for the cast to work.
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

internal class UpdateResponseCallback(
        val task: CartAdapter.UpdateQuantityTask,
        val result: Ref.ObjectRef<Boolean>
        ) : Callback {

    /**
     * A transport failure leaves result false, so the local quantity is rolled back.
     */
    override fun onFailure(call: Call, e: IOException) {
        (task.context as Activity).runOnUiThread(UpdateUiRunnable(this))
    }

    override fun onResponse(call: Call, response: Response) {
        try {

            val responseText = response.body()!!.string()
            val responseObject = JSONObject(responseText)
            val status = responseObject.getString("status")
            // E.g. {"status":"true"} keeps the new quantity, while {"status":"false"} reverts it.
            if (status.startsWith("true")) {
                Log.e("response", responseText)
                this.result.element = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        (task.context as Activity).runOnUiThread(UpdateUiRunnable(this))
    }

}

/*
 * Receives the result of the place-order HTTP call made for PlaceOrderTask and passes it back to
 * the UI thread. A server reply leads to PlaceOrderRunnable, while a network failure leads to
 * RetryPlaceOrderRunnable.
 */
package app.address

import android.util.Log
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class OrderCallback(val task: OrderSummaryFragment.PlaceOrderTask,
                    val orderIdRef: Ref.ObjectRef<String>) : Callback {
    override fun onResponse(call: Call, response: Response) {
        try {
            Log.e("Response", response.toString() + "")
            val body = response.body()
            var responseText = body!!.string()
            Log.i("Response", "run: " + responseText)

            val json = JSONObject(responseText)
            task.setResponse(json)

            var status = json.getString("status")
            // Only a status of the string "true" records the id; otherwise, or if parsing throws,
            // orderIdRef keeps its earlier value.
            if (status == "true") {
                var data = json.getJSONObject("data")
                var orderDetails = data.getJSONObject("order_details")
                var orderId = orderDetails.getString("order_id")
                orderIdRef.element = orderId
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // This sits after the try block, so it is posted even when parsing failed.
        task.fragment.activity!!.runOnUiThread(PlaceOrderRunnable(this@OrderCallback))
    }

    override fun onFailure(call: Call, e: IOException) {
        task.fragment.activity!!.runOnUiThread(RetryPlaceOrderRunnable(this@OrderCallback))
    }
}

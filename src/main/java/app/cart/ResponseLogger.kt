/*
 * OkHttp callback that logs a response body as text and does nothing else with the result.
 * Failures are ignored, and a missing body raises a NullPointerException that is caught, so only a
 * stack trace is printed.
 */
package app.cart

import android.util.Log
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ResponseLogger: Callback {
    override fun onFailure(call: Call, e: IOException) {

    }
    override fun onResponse(call: Call, response: Response) {
        try {
            val body = response.body()
            if (body != null) {
                val text = body.string()
                Log.e("ADD", "" + text)
            }else{
                throw NullPointerException()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

/*
 * Logs each response body at error level under the tag ADD; a failed call does nothing, so
 * failures leave no trace.
 */
package com.evritia.consumerapp.ui.activities

import android.util.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class AddLogCallback internal constructor() : Callback {

    override fun onFailure(call: Call, e: IOException) {

    }

    override fun onResponse(call: Call, response: Response) {
        val responseBody = response.body()
        Log.e("ADD", "" + responseBody!!.string())
    }
}

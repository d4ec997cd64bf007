/*
 * OkHttp callback that writes the response body to the error log under the tag ADD; a failed
 * request is ignored silently.
 */
package com.evritia.consumerapp.ui.activities

import android.util.Log
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class FcmTokenLogCallback internal constructor() : Callback
{
    override fun onFailure(call: Call, e: IOException)
    {

    }

    override fun onResponse(call: Call, response: Response)
    {
        try {
            val responseBody=response.body()
            // string() consumes the body, so it can be read once; a null body throws here and is
            // caught below.
            Log.e("ADD",""+responseBody!!.string())
        }
        catch (e:Exception)
        {
            e.printStackTrace()
        }
    }
}

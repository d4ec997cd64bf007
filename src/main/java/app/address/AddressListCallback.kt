/*
 * Turns a saved-address response into Profile objects and appends them to the fragment's
 * addressSuggestions. It then posts ShowSavedAddressesRunnable to the UI thread to display them. A
 * network failure posts HideProgressRunnable instead. The shared state is the success flag, which
 * is set here on OkHttp's callback thread and read later on the UI thread. Profiles are appended
 * rather than replacing existing entries, so a repeat fetch adds to whatever the list already
 * holds.
 */
package app.address

import android.util.Log
import app.model.Profile
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * success becomes true only when status equals "true". ShowSavedAddressesRunnable reads it.
 */
class AddressListCallback(val task: AddressFragment.FetchAddressTask, var success: Boolean) : Callback {

    /**
     * On network failure only the spinner is hidden, and addressSuggestions is left as it was.
     * A fragment that has left its activity is not updated.
     */
    override fun onFailure(call: Call, e: IOException) {
        task.fragment.activity?.runOnUiThread(HideProgressRunnable(this))
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            Log.e("Response", "run: $response")
            try {
                // A null body throws NullPointerException, which the outer catch prints. The
                // display runnable is still posted, with success unchanged.
                response.body()?.also {
                    val responseString = it.string()
                    val responseObject = JSONObject(responseString)
                    Log.e("Response", ""+response)
                    Log.e("Object", ""+responseObject)
                    // getString throws JSONException when "status" is missing, and that exception
                    // is caught just below. The comparison is exact, so "True" or "false" leave
                    // success false.
                    if(responseObject.getString("status") == "true") {
                        // success is set before "data" is read. If the array is missing or an
                        // entry is malformed, success stays true and keeps whatever profiles were
                        // added before the error.
                        success = true

                        val dataArray = responseObject.getJSONArray("data")
                        for(i in 0 until dataArray.length()) {
                            val dataObject = dataArray.getJSONObject(i)
                            val profile = Profile()

                            // Each field falls back to an empty string when its key is absent or
                            // JSON null, so a missing field never drops the entry.
                            profile.contactId = if(dataObject.has("contact_id") && !dataObject.isNull("contact_id")) dataObject.getString("contact_id") else ""
                            profile.address1 = if(dataObject.has("address1") && !dataObject.isNull("address1")) dataObject.getString("address1") else ""
                            profile.address2 = if(dataObject.has("address2") && !dataObject.isNull("address2")) dataObject.getString("address2") else ""
                            profile.landmark = if(dataObject.has("landmark") && !dataObject.isNull("landmark")) dataObject.getString("landmark") else ""
                            profile.pincode = if(dataObject.has("pincode") && !dataObject.isNull("pincode")) dataObject.getString("pincode") else ""
                            profile.phone = if(dataObject.has("phone") && !dataObject.isNull("phone")) dataObject.getString("phone") else ""
                            profile.email = if(dataObject.has("email") && !dataObject.isNull("email")) dataObject.getString("email") else ""
                            profile.city = if(dataObject.has("city") && !dataObject.isNull("city")) dataObject.getString("city") else ""
                            profile.state = if(dataObject.has("state") && !dataObject.isNull("state")) dataObject.getString("state") else ""
                            profile.country = if(dataObject.has("country") && !dataObject.isNull("country")) dataObject.getString("country") else ""

                            // The list is changed here on the network thread, and the adapter is
                            // only notified later on the UI thread.
                            task.fragment.addressSuggestions.add(profile)
                            
                        }
                    }
                } ?: throw NullPointerException()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This is posted after every response, whether parsing succeeded or not, unless the
        // fragment has left its activity.
        task.fragment.activity?.runOnUiThread(ShowSavedAddressesRunnable(this))
    }
}

/*
 * Parses the prescription list reply and, when status is exactly "true", replaces every row in the
 * fragment's prescription table with one OldPresList per entry of "data", then posts
 * ListRefreshRunnable. Each field is stored under an unrelated name: prescription_url as patient
 * name, order_item_id as doctor name and remarks as image path. UploadSelectedClickListener reads
 * these back as local URL, sid and remote URL. A missing or JSON-null key is stored as an empty
 * string.
 */
package app.address

import android.util.Log
import com.evritia.consumerapp.db.OldPresList
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * OkHttp invokes this on a background thread, so every view update is posted through
 * runOnUiThread. A detached fragment (null activity) makes both callbacks skip the update.
 */
class PrescriptionLoadCallback(internal val fragment: PrescriptionListFragment) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        val activity = fragment.activity ?: return
        activity.runOnUiThread(PrescriptionLoadFailedRunnable(this))
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            Log.e("Response", "run: $response")
            val responseText = (response.body() ?: throw NullPointerException()).string()
            Log.e("Response", "run: $responseText")
            val result = JSONObject(responseText)
            // Status is stored on the fragment before "data" is read, so a missing array still
            // leaves status updated.
            fragment.status = result.getString("status")
            val jsonArray = result.getJSONArray("data")
            Log.e("OrderArrayLenth", "${jsonArray.length()},")
            Log.i("Response", "run: ${fragment.status},length ${(response.body() ?: throw NullPointerException()).toString().length}")
            if (fragment.status.equals("true",ignoreCase = false)) {
                // A null DAO throws into the catch, so nothing is deleted or written, but the
                // refresh below is still posted.
                val dao = fragment.prescriptionDao ?: throw NullPointerException()
                // All rows are deleted before any insert. An exception partway through the loop
                // therefore leaves only the entries inserted so far.
                dao.deleteAll()
                for (i in 0 until jsonArray.length()) {
                    val deliveryData = jsonArray.getJSONObject(i)
                    val listItem = OldPresList()
                    if (deliveryData.has("prescription_url")){
                        // The has and isNull checks stop getString from throwing on a missing key
                        // and from returning the text "null" for a JSON null.
                        if (!deliveryData.isNull("prescription_url") && deliveryData.getString("prescription_url").isNotEmpty()) {
                            listItem.setPatientName(deliveryData.getString("prescription_url"))
                        } else {
                            listItem.setPatientName("")
                        }
                    } else {
                        listItem.setPatientName("")
                    }
                    if (deliveryData.has("order_item_id")){
                        if (!deliveryData.isNull("order_item_id")){
                            listItem.setDoctorName(deliveryData.getString("order_item_id"))
                        } else {
                            listItem.setDoctorName("")
                        }
                    } else {
                        listItem.setDoctorName("")
                    }
                    if (deliveryData.has("remarks")){
                        if (!deliveryData.isNull("remarks")){
                            Log.e("Remarks:", "$")
                            listItem.setImagePath(deliveryData.getString("remarks"))
                        } else {
                            listItem.setImagePath("")
                        }
                    } else {
                        listItem.setImagePath("")
                    }
                    dao.insert(listItem)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Posted after errors as well, so the list redraws from whatever the table now holds.
        val activity = fragment.activity ?: return
        activity.runOnUiThread(ListRefreshRunnable(this))
    }
}

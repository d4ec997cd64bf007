package app.address

import android.util.Log
import com.evritia.consumerapp.db.OldPres
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Parses one page and inserts each item into OLDPresDao. It then always posts ShowOrdersRunnable,
 * even after an exception or a network failure.
 */
class OldPresResponseCallback : Callback {
    val fragment: OldPrescriptionFragment
    private val requestPage: Int

    constructor(fragment: OldPrescriptionFragment, rpage: Int) {
        this.fragment = fragment
        requestPage = rpage
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            Log.e("Response", "run: $response")
            val resp = response.body()!!.string()
            Log.e("Response", "run: $resp")
            val jsonObject = JSONObject(resp)
            // Reset first, so a missing or null last_page leaves a single page.
            fragment.setlastPage(1)
            val dataJObject = jsonObject.getJSONObject("data")
            if (dataJObject.has("last_page") && !dataJObject.isNull("last_page")) fragment.setlastPage(
                dataJObject.getInt("last_page")
            )
            Log.e("last_page", fragment.getLastPage().toString() + "    ")
            fragment.setStatus(jsonObject.getString("status"))
            val productsArray = dataJObject.getJSONArray("data")
            Log.e("OrderArrayLenth", productsArray.length().toString() + ",")
            // A page shorter than 12, the per-append batch size, ends paging. Example: 7 items
            // sets hasMore to false.
            if (productsArray.length() < 12) {
                fragment.setHasMore(false)
            }
            Log.i("Response", "run: " + fragment.getStatus() + ",length " + response.body()!!.toString().length)
            // The status is matched by substring. An empty page leaves the stored rows untouched.
            if (fragment.getStatus().contains("true") && productsArray.length() >= 1) {
                // Page 1 replaces everything stored; later pages are added after it.
                if (requestPage == 1) {
                    fragment.getPrescriptions().clear()
                    fragment.getOldPresDao()!!.deleteAll()
                }
                var i = 0
                val len = productsArray.length()
                while (i < len) {
                    val oObj = productsArray.getJSONObject(i)
                    val oldPres = OldPres()
                    // Each field goes into the setter shown (prescription_url into setPatientName,
                    // order_id into setPresId, and so on). A missing key is stored as "".
                    if (oObj.has("prescription_url")) oldPres.setPatientName(if (oObj.getString("prescription_url").isEmpty()) "" else oObj.getString("prescription_url")) else oldPres.setPatientName(
                        ""
                    )
                    if (oObj.has("order_id")) oldPres.setPresId(if (oObj.getString("order_id").isEmpty()) "" else oObj.getString("order_id")) else oldPres.setPresId(
                        ""
                    )
                    if (oObj.has("count")) oldPres.setDoctorName(if (oObj.getString("count").isEmpty()) "" else oObj.getString("count")) else oldPres.setDoctorName(
                        ""
                    )
                    if (oObj.has("date")) oldPres.setImagePath(if (oObj.getString("date").isEmpty()) "" else oObj.getString("date")) else oldPres.setImagePath(
                        ""
                    )
                    fragment.getOldPresDao()!!.insert(oldPres)
                    i++
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // OkHttp calls back off the main thread, so view updates are posted to the UI thread.
        // A detached fragment (null activity) skips the update.
        fragment.getActivity()?.runOnUiThread(ShowOrdersRunnable(this))
    }

    // A network failure ends the page load as a failed response does.
    override fun onFailure(call: Call, e: IOException) {
        fragment.getActivity()?.runOnUiThread(ShowOrdersRunnable(this))
    }
}

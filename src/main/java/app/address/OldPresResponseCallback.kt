/*
 * Turns the JSON reply for one page of old prescriptions into paging state on
 * OldPrescriptionFragment and rows in its OLDPresDao table. The rows are not put into the shown
 * list here: ShowOldPrescriptionsRunnable later copies them from the table through
 * appendPrescriptions. The page number given to the constructor decides whether earlier data is
 * wiped first.
 */
package app.address

import android.util.Log
import com.evritia.consumerapp.db.OldPres
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Parses one page and inserts each item into OLDPresDao. It then always posts ShowOldPrescriptionsRunnable,
 * even after an exception or a network failure.
 */
class OldPresResponseCallback : Callback {
    /**
     * Public so ShowOldPrescriptionsRunnable can reach the fragment through the callback.
     */
    val fragment: OldPrescriptionFragment
    private val requestPage: Int

    constructor(fragment: OldPrescriptionFragment, page: Int) {
        this.fragment = fragment
        requestPage = page
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            Log.e("Response", "run: $response")
            // The body can be read only once. A null body makes !! throw, and the catch turns that
            // into a page with no new rows.
            val responseText = response.body()!!.string()
            Log.e("Response", "run: $responseText")
            val jsonObject = JSONObject(responseText)
            // Reset to 1 first, so a reply without a usable last_page does not keep the previous
            // page's value.
            fragment.setLastPage(1)
            val data = jsonObject.getJSONObject("data")
            if (data.has("last_page") && !data.isNull("last_page")) fragment.setLastPage(
                data.getInt("last_page")
            )
            Log.e("last_page", fragment.getLastPage().toString() + "    ")
            fragment.setStatus(jsonObject.getString("status"))
            val prescriptionArray = data.getJSONArray("data")
            Log.e("OrderArrayLenth", prescriptionArray.length().toString() + ",")
            // Fewer than 12 rows marks the end of the data. For example, 7 rows sets hasMore
            // false, while exactly 12 leaves it unchanged.
            if (prescriptionArray.length() < 12) {
                fragment.setHasMore(false)
            }
            Log.i("Response", "run: " + fragment.getStatus() + ",length " + response.body()!!.toString().length)
            if (fragment.getStatus().contains("true") && prescriptionArray.length() >= 1) {
                // Only a first-page reply that has rows clears the shown list and the table, so a
                // fresh first page replaces everything; an empty first page leaves old rows in
                // place.
                if (requestPage == 1) {
                    fragment.getPrescriptions().clear()
                    fragment.getOldPresDao()!!.deleteAll()
                }
                var i = 0
                val len = prescriptionArray.length()
                while (i < len) {
                    val item = prescriptionArray.getJSONObject(i)
                    val oldPres = OldPres()
                    // Each of the four keys fills the setter it is paired with here. A missing key
                    // and an empty value both store an empty string.
                    if (item.has("prescription_url")) oldPres.setPatientName(if (item.getString("prescription_url").isEmpty()) "" else item.getString("prescription_url")) else oldPres.setPatientName(
                        ""
                    )
                    if (item.has("order_id")) oldPres.setPresId(if (item.getString("order_id").isEmpty()) "" else item.getString("order_id")) else oldPres.setPresId(
                        ""
                    )
                    if (item.has("count")) oldPres.setDoctorName(if (item.getString("count").isEmpty()) "" else item.getString("count")) else oldPres.setDoctorName(
                        ""
                    )
                    if (item.has("date")) oldPres.setImagePath(if (item.getString("date").isEmpty()) "" else item.getString("date")) else oldPres.setImagePath(
                        ""
                    )
                    fragment.getOldPresDao()!!.insert(oldPres)
                    i++
                }
            }
        } catch (e: Exception) {
            // Rows inserted before the exception stay in the table, and the runnable posted below
            // can still show them.
            e.printStackTrace()
        }

        // OkHttp calls back off the main thread, so view updates are posted to the UI thread.
        // A detached fragment (null activity) skips the update.
        fragment.getActivity()?.runOnUiThread(ShowOldPrescriptionsRunnable(this))
    }

    // A network failure ends the page load as a failed response does.
    override fun onFailure(call: Call, e: IOException) {
        fragment.getActivity()?.runOnUiThread(ShowOldPrescriptionsRunnable(this))
    }
}

/*
 * OkHttp callback that replaces the locally stored shortage list with the server's copy. On a
 * "true" status it clears the fragment's in-memory lists and both DAO tables. It then stores each
 * entry from data as either a prescription record or a plain shortage record, counting
 * prescriptions in the fragment's count. The shared Ref.BooleanRef flag records that this
 * replacement began, and LoadCompleteRunnable, posted to the UI thread afterwards, reads it to
 * decide whether to refresh. A network failure posts ShortageLoadFailedRunnable instead.
 */
package app.address

import android.util.Log
import app.network.JsonHelper
import com.evritia.consumerapp.db.ShortagePresRecord
import com.evritia.consumerapp.db.ShortageRecord
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject

class ShortageListCallback internal constructor(
        internal val task: OrderSummaryFragment.LoadShortageTask,
        internal val flag: Ref.BooleanRef
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // A detached fragment has no activity, so the failure is dropped silently.
        val activity = task.fragment.activity ?: return
        activity.runOnUiThread(ShortageLoadFailedRunnable(this))
    }

    override fun onResponse(call: Call, response: Response) {
        try {


            Log.e("Response", "run: $response")
            try {

                // A null body becomes an exception caught by the outer handler; the completion
                // runnable is still posted below.
                val responseBody = response.body() ?: throw NullPointerException()
                val body = responseBody.string()
                val responseObject = JSONObject(body)

                Log.e("Response", "" + response)
                Log.e("Object", "" + responseObject)

                if (responseObject.getString("status") == "true") {
                    // Set before any deletion, so even if a later step throws, the UI still
                    // refreshes from whatever the tables hold by then.
                    flag.element = true
                    task.fragment.shortageItems.clear()
                    task.fragment.prescriptionItems.clear()
                    // Both tables are emptied before inserting, so they mirror only this response.
                    // A missing DAO throws after the in-memory lists are already cleared.
                    val shortageDao = task.fragment.getShortageDao ?: throw NullPointerException()
                    shortageDao.deleteAll()
                    val shortagePresDao = task.fragment.getShortagePresDao ?: throw NullPointerException()
                    shortagePresDao.deleteAll()

                    val shorts = responseObject.getJSONArray("data")

                    // Reset here, then incremented once per entry with a non-empty
                    // prescription_url.
                    task.fragment.count = 0
                    // One helper is reused, and setJson points it at each entry before that
                    // entry's getValue calls.
                    val jsonHelper = JsonHelper()

                    val len = shorts.length()
                    for (i in 0..len - 1) {
                        val medicine = shorts.getJSONObject(i)
                        jsonHelper.setJson(medicine)

                        val shortage = ShortageRecord()
                        val shortageRX = ShortagePresRecord()

                        // Both records get the same values, with each JSON key used as written,
                        // e.g. id fills drugName and brand fills requestDate. Only the record
                        // chosen below is stored.
                        shortage.drugName = jsonHelper.getValue("id")
                        shortageRX.drugName = jsonHelper.getValue("id")
                        shortage.batchNumber = jsonHelper.getValue("drug_id")
                        shortageRX.batchNumber = jsonHelper.getValue("drug_id")
                        shortage.manufacturer = jsonHelper.getValue("item_code")
                        shortageRX.manufacturer = jsonHelper.getValue("item_code")
                        shortage.expiryDate = jsonHelper.getValue("cId")
                        shortageRX.expiryDate = jsonHelper.getValue("cId")
                        shortage.quantity = jsonHelper.getValue("qty")
                        shortageRX.quantity = jsonHelper.getValue("qty")
                        shortage.unit = jsonHelper.getValue("mrp")
                        shortageRX.unit = jsonHelper.getValue("mrp")
                        shortage.price = jsonHelper.getValue("discount")
                        shortageRX.price = jsonHelper.getValue("discount")
                        shortage.status = jsonHelper.getValue("remarks")
                        shortageRX.status = jsonHelper.getValue("remarks")
                        shortage.supplierName = jsonHelper.getValue("updated_at")
                        shortageRX.supplierName = jsonHelper.getValue("updated_at")
                        shortage.requestDate = jsonHelper.getValue("brand")
                        shortageRX.requestDate = jsonHelper.getValue("brand")
                        shortage.orderDate = jsonHelper.getValue("searchItemCode")
                        shortageRX.orderDate = jsonHelper.getValue("searchItemCode")
                        shortage.code = jsonHelper.getValue("uom_quantity")
                        shortageRX.code = jsonHelper.getValue("uom_quantity")
                        shortage.description = jsonHelper.getValue("uom_name")
                        shortageRX.description = jsonHelper.getValue("uom_name")
                        shortage.category = jsonHelper.getValue("companyId")
                        shortageRX.category = jsonHelper.getValue("companyId")
                        shortage.reference = jsonHelper.getValue("cName")
                        shortageRX.reference = jsonHelper.getValue("cName")


                        // A non-empty prescription_url sends the entry to the prescription table
                        // with the URL in remarks. Every other case stores the plain record, e.g.
                        // prescription_url "" leaves this false and the entry goes to the shortage
                        // table.
                        var prescriptionThere = false

                        if (medicine.has("prescription_url")) {
                            if (!medicine.isNull("prescription_url")) {
                                if (!medicine.getString("prescription_url").isEmpty()) {
                                    task.fragment.count = task.fragment.count + 1
                                    shortageRX.remarks = medicine.getString("prescription_url")
                                    prescriptionThere = true
                                } else
                                    shortage.remarks = ""
                            } else {
                                shortage.remarks = ""
                                shortageRX.remarks = ""
                            }
                        } else {
                            shortage.remarks = ""
                            shortageRX.remarks = ""
                        }

                        // Each entry is inserted into exactly one of the two tables.
                        if (prescriptionThere) {
                            (task.fragment.getShortagePresDao ?: throw NullPointerException()).insertOrReplace(shortageRX)
                        } else {
                            (task.fragment.getShortageDao ?: throw NullPointerException()).insertOrReplace(shortage)
                        }

                    }


                }

            } catch (e: JSONException) {
                // A JSON error stops the loop midway, and entries inserted before it stay in the
                // tables.
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Posted after every response, successful or not. When the activity is gone, the !! throws
        // and is caught, so nothing is posted.
        try {
            task.fragment.activity!!.runOnUiThread(LoadCompleteRunnable(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Receives the OkHttp reply to a medicine search on a background thread and turns each entry of
 * the "data" array into a CustomerForm appended to task.owner.items. It then posts
 * MedicineResultsRunnable to the UI thread to show them. A failed call posts
 * AdapterRefreshRunnable instead, and both posts are skipped when the owner has no activity.
 */
package app.address

import android.util.Log
import app.network.JsonHelper
import app.model.CustomerForm
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class MedicineSearchCallback internal constructor(internal val task: SearchFragment.MedicineSearchTask) :
    Callback {
    override fun onFailure(call: Call, e: IOException) {
        val activity = task.owner.activity ?: return
        activity.runOnUiThread(AdapterRefreshRunnable(this))
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // A missing body throws into the catch below. string() consumes the body, so it is
            // read only this once.
            val responseText = (response.body() ?: throw NullPointerException()).string()
            Log.e("MyResponse", responseText.toString())
            val result = JSONObject(responseText)
            val jsonArray = result.getJSONArray("data")

            // Checked before the status, so a short array turns loadEnabled off even when status
            // is not "true". For example, 13 entries turns it off and 20 leaves it unchanged.
            if (jsonArray.length()<20) task.owner.loadEnabled=false

            val responseStatus = result.getString("status")
            Log.i("Response", "run: $responseStatus")
            // The match is case-sensitive, so a status of "True" adds nothing.
            if (responseStatus.equals("true",false) && jsonArray.length() >= 1) {
                val helper = JsonHelper()

                for (i in 0 until jsonArray.length()) {
                    helper.setJson(jsonArray.getJSONObject(i))
                    val customerprofile = CustomerForm()
                    // Each CustomerForm property is filled from the reply key it is named after.
                    customerprofile.brand = helper.getValue("brand")
                    customerprofile.marketingCo = helper.getValue("marketing_co")
                    customerprofile.mrp = helper.getValue("mrp","0")
                    customerprofile.ptr = helper.getValue("ptr","0")
                    customerprofile.packaging = helper.getValue("packaging")
                    customerprofile.inv = helper.getValue("inv")
                    customerprofile.minQty = helper.getValue("minQty","0")
                    customerprofile.maxQty = helper.getValue("maxQty","100")
                    customerprofile.stepQty = helper.getValue("stepQty","1")
                    customerprofile.scheme = helper.getValue("scheme")
                    customerprofile.itemCode = helper.getValue("item_code")
                    customerprofile.getInv = helper.getValue("getInv")
                    customerprofile.uomName = helper.getValue("uom_name")
                    customerprofile.uomQuantity = helper.getValue("uom_quantity")
                    customerprofile.form = helper.getValue("form")
                    customerprofile.did = helper.getValue("did")
                    customerprofile.pack = helper.getValue("pack")
                    customerprofile.id = helper.getValue("id")
                    customerprofile.flags = 0


                    // Entries are appended and never cleared here, so each reply adds to whatever
                    // earlier replies left in the list.
                    task.owner.items.add(customerprofile)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Also reached after a parse error, so the spinner is hidden whenever the activity is
        // still attached.
        val activity = task.owner.activity ?: return
        activity.runOnUiThread(MedicineResultsRunnable(this))
    }
}

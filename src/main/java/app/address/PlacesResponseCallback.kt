package app.address

import android.util.Log
import app.network.JsonHelper
import app.model.CustomerForm
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Handles one page of a medicine search. Rows are appended to owner.items, so earlier pages are
 * kept.
 */
class PlacesResponseCallback internal constructor(internal val fragment: OrderListFragment.MedicineSearchTask) :
    Callback {
    /**
     * A failed request still posts AdapterRefreshRunnable on the UI thread.
     */
    override fun onFailure(call: Call, e: IOException) {
        val activity = fragment.owner.activity ?: throw NullPointerException()
        activity.runOnUiThread(AdapterRefreshRunnable(this))
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            val myresponse = (response.body ?: throw NullPointerException()).string()
            Log.e("MyResponse", myresponse.toString())
            val result = JSONObject(myresponse)
            val jsonArray = result.getJSONArray("data")

            // A page under 20 rows is taken as the last one. With 20 rows loading stays enabled;
            // with 7 it is disabled. This check runs before status, so a short page with status
            // "false" also stops paging.
            if (jsonArray.length()<20) fragment.owner.loadEnabled=false

            val responseStatus = result.getString("status")
            Log.i("Response", "run: $responseStatus")
            // Requires the exact lowercase "true" and at least one row.
            if (responseStatus.equals("true",false) && jsonArray.length() >= 1) {
                val helper = JsonHelper()

                for (i in 0 until jsonArray.length()) {
                    helper.setJson(jsonArray.getJSONObject(i))
                    val customerprofile = CustomerForm()
                    // CustomerForm setters are used as slots: brand goes to customerName, mrp to
                    // phone, ptr to currency, and so on. Readers must use the same mapping.
                    customerprofile.setCustomerName(helper.safeParse("brand"))
                    customerprofile.setChemistName(helper.safeParse("marketing_co"))
                    customerprofile.setPhone(helper.safeParse("mrp","0"))
                    customerprofile.setCurrency(helper.safeParse("ptr","0"))
                    customerprofile.setAddress(helper.safeParse("packaging"))
                    customerprofile.setState(helper.safeParse("inv"))
                    // minQty, maxQty and stepQty pass explicit defaults of "0", "100" and "1".
                    customerprofile.setCountry(helper.safeParse("minQty","0"))
                    customerprofile.setEmail(helper.safeParse("maxQty","100"))
                    customerprofile.setZipCode(helper.safeParse("stepQty","1"))
                    customerprofile.setCity(helper.safeParse("scheme"))
                    customerprofile.setNotes(helper.safeParse("item_code"))
                    customerprofile.setPaymentMethod(helper.safeParse("getInv"))
                    customerprofile.setComment(helper.safeParse("uom_name"))
                    customerprofile.setRegion(helper.safeParse("uom_quantity"))
                    customerprofile.setStatus(helper.safeParse("form"))
                    customerprofile.setFooter(helper.safeParse("did"))
                    customerprofile.setExtra(helper.safeParse("pack"))
                    customerprofile.setInvoiceNumber(helper.safeParse("id"))
                    customerprofile.setFlags(0)


                    fragment.owner.items.add(customerprofile)
                }
            }
        } catch (e: Exception) {
            // A mid-loop error keeps the rows added before it.
            e.printStackTrace()
        }

        // Posted even after a parse error, so the loaders are always hidden.
        val activity = fragment.owner.activity ?: throw NullPointerException()
        activity.runOnUiThread(ListRefreshTask(this))
    }
}

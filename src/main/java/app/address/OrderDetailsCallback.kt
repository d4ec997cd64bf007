/*
 * Parses the order-details response for OrderDetailsFragment. On status "true" it rebuilds the
 * fragment's presItems and orderItems from the "data" array, one Settings object per entry.
 * Entries with a non-empty prescription_url go to presItems and the rest go to orderItems. When
 * this is done, it posts UpdateUiRunnable to the UI thread to rebind both lists. A network failure
 * or a parse exception still posts the same runnable, as long as the fragment has an activity, so
 * the progress bar is hidden.
 */
package app.address

import android.util.Log
import app.model.Settings
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

/**
 * Exposes its fragment as owner so UpdateUiRunnable can reach the fragment's lists and views
 * through owner.owner.
 */
class OrderDetailsCallback(internal val owner: OrderDetailsFragment) : Callback {
    /**
     * A network failure posts the same UI update, so the progress bar is hidden.
     */
    override fun onFailure(call: Call, e: IOException) {
        owner.activity?.runOnUiThread(UpdateUiRunnable(this))
    }

    /**
     * OkHttp calls this off the main thread, so the lists are filled here and only the adapter
     * work is posted to the UI thread.
     */
    override fun onResponse(call: Call, response: Response) {
        try {
            Log.e("Response", "run: $response")
            // A response body can be read only once, so its text is kept in stringResponse for
            // parsing.
            val stringResponse = response.body()!!.string()
            Log.e("Response", "run: $stringResponse")
            val jsonResponse = JSONObject(stringResponse)
            // A missing "data" array or "status" key throws JSONException and jumps to the catch
            // before either list is cleared.
            val dataArray = jsonResponse.getJSONArray("data")
            owner.statusText = jsonResponse.getString("status")
            Log.i("Response", "run: " + owner.statusText + ",length " + response.body()!!.toString().length)
            // Status is read with getString, so a JSON boolean true also compares equal to "true".
            // Any other status leaves both lists holding their previous contents.
            if (owner.statusText == "true") {
                owner.presItems.clear()
                owner.orderItems.clear()
                if (dataArray.length() >= 1) {
                    for (i in 0 until dataArray.length()){
                        val dataModel = dataArray.getJSONObject(i)
                        val orderItem = Settings()
                        // Each field is copied as text. A missing key and an explicit JSON null
                        // both become the empty string, and numbers become their string form, so
                        // qty 2 becomes "2".
                        if (dataModel.has("id")) {
                            if (!dataModel.isNull("id")) {
                                orderItem.id =  dataModel.getString("id")
                            } else {
                                orderItem.id =  ""
                            }
                        } else {
                            orderItem.id =  ""
                        }

                        if (dataModel.has("order_id")) {
                            if (!dataModel.isNull("order_id")) {
                                orderItem.orderId =  dataModel.getString("order_id")
                            } else {
                                orderItem.orderId =  ""
                            }
                        } else {
                            orderItem.orderId =  ""
                        }

                        if (dataModel.has("chemist_id")) {
                            if (!dataModel.isNull("chemist_id")) {
                                orderItem.chemistId =  dataModel.getString("chemist_id")
                            } else {
                                orderItem.chemistId =  ""
                            }
                        } else {
                            orderItem.chemistId =  ""
                        }

                        if (dataModel.has("drug_id")) {
                            if (!dataModel.isNull("drug_id")) {
                                orderItem.drugId =  dataModel.getString("drug_id")
                            } else {
                                orderItem.drugId =  ""
                            }
                        } else {
                            orderItem.drugId =  ""
                        }

                        if (dataModel.has("brand")) {
                            if (!dataModel.isNull("brand")) {
                                orderItem.brand =  dataModel.getString("brand")
                                Log.e("asdfg", "" + dataModel.getString("brand"))
                            } else {
                                orderItem.brand =  ""
                            }
                        } else {
                            orderItem.brand =  ""
                        }

                        if (dataModel.has("qty")) {
                            if (!dataModel.isNull("qty")) {
                                orderItem.qty =  dataModel.getString("qty")
                                Log.e("asdfg", "" + dataModel.getString("qty"))
                            } else {
                                orderItem.qty =  ""
                            }
                        } else {
                            orderItem.qty =  ""
                        }

                        if (dataModel.has("mrp")) {
                            if (!dataModel.isNull("mrp")) {
                                orderItem.mrp =  dataModel.getString("mrp")
                            } else {
                                orderItem.mrp =  ""
                            }
                        } else {
                            orderItem.mrp =  ""
                        }

                        if (dataModel.has("discount")) {
                            if (!dataModel.isNull("discount")) {
                                orderItem.discount =  dataModel.getString("discount")
                            } else {
                                orderItem.discount =  ""
                            }
                        } else {
                            orderItem.discount =  ""
                        }

                        // Only a present, non-null, non-empty prescription_url marks the entry as
                        // a prescription, and that decides which list the entry joins below.
                        var isPrescription = false

                        if (dataModel.has("prescription_url")) {
                            if (!dataModel.isNull("prescription_url")) {
                                if (0 != dataModel.getString("prescription_url").length) {
                                    orderItem.prescriptionUrl =  dataModel.getString("prescription_url")
                                    isPrescription = true
                                } else {
                                    orderItem.prescriptionUrl =  ""
                                    isPrescription = false
                                }
                            } else {
                                orderItem.prescriptionUrl =  ""
                                isPrescription = false
                            }
                        } else {
                            orderItem.prescriptionUrl =  ""
                            isPrescription = false
                        }

                        if (dataModel.has("remarks")) {
                            if (!dataModel.isNull("remarks")) {
                                orderItem.remarks =  dataModel.getString("remarks")
                            } else {
                                orderItem.remarks =  ""
                            }
                        } else {
                            orderItem.remarks =  ""
                        }

                        // quantity stores the line total: mrp times qty, rounded to two decimals.
                        // An empty mrp or qty gives "0". Example: mrp "10.333" and qty "3" give
                        // 30.999, which times 100 rounds to 3100, so quantity is "31.0".
                        if (0 == orderItem.mrp.length) {
                            orderItem.quantity =  "0"
                        } else {
                            if (0 == orderItem.qty.length) {
                                orderItem.quantity =  "0"
                            } else {
                                val roundOff = Math.round(orderItem.mrp.toDouble() * orderItem.qty.toDouble() * 100.0)

                                orderItem.quantity =  "" + (roundOff / 100.0).toString()
                            }
                        }
                        Log.e("Data", "Item name stored")
                        if (isPrescription) {
                            owner.presItems.add(orderItem)
                        } else {
                            owner.orderItems.add(orderItem)
                        }
                    }

                    Log.e("MODELLIST,SIZE", "" + owner.orderItems.size)
                }
            }
        } catch (ex: Exception) {
            // A parse error is only printed, and execution continues to the UI update below.
            ex.printStackTrace()
        }

        try {
            // Posted after success or failed parsing so the progress bar is dismissed. If the
            // fragment has no activity, activity!! throws and the catch swallows it.
            owner.activity!!.runOnUiThread(UpdateUiRunnable(this))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

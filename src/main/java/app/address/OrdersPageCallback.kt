/*
 * Handles the response for one page of orders. onResponse parses the JSON body, updates lastPage,
 * status and hasMore on the OrdersFragment, and appends one Order per order object to
 * fragment.orders. It then posts ListUpdateRunnable to the UI thread. Parsing runs on OkHttp's
 * callback thread, so fragment.orders is written there and read by the runnable after the post. On
 * a parse error the stack trace is printed, and any orders already appended stay in the list.
 */
package app.address

import android.util.Log
import app.model.Order
import com.evritia.consumerapp.utility.AppUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * fragment is public because ListUpdateRunnable reaches the fragment through this callback.
 */
class OrdersPageCallback(val fragment: OrdersFragment) : Callback {
    override fun onFailure(call: Call, e: IOException) {

    }

    override fun onResponse(call: Call, response: Response) {

        try {
            // Only log whether a token is stored, never the token itself
            Log.e("TOKEKKKEKE", "" + (fragment.prefs!!.getString(fragment.activity, "token") != null))

            var responseData = ""

            try {
                // body()!! throws if the response has no body. string() reads the whole body, and
                // an OkHttp body can be read only once.
                responseData = response.body()!!.string()
                val jsonObject = JSONObject(responseData)

                // total is used only in a log line. A missing "data" or "total" throws
                // JSONException here, which skips the whole page.
                val total = jsonObject.getJSONObject("data").getString("total")
                // This defaults to 1, so an absent or null last_page counts as a single page. For
                // example, data {last_page: 5} gives 5, and data {last_page: null} gives 1.
                fragment.lastPage = 1
                if (jsonObject.getJSONObject("data").has("last_page") && !jsonObject.getJSONObject("data").isNull("last_page")) {
                    fragment.lastPage = jsonObject.getJSONObject("data").getInt("last_page")
                }
                Log.e("last_page", "" + fragment.lastPage)
                // The fragment keeps the response "status". Orders are parsed only when it starts
                // with "true".
                fragment.status = jsonObject.getString("status")
                // The orders sit in data.data, one level below the paging fields read above.
                val jsonArray = jsonObject.getJSONObject("data").getJSONArray("data")
                // A page of fewer than 20 items is taken as the last one, so hasMore is switched
                // off. A count of exactly 20 leaves it on.
                if (jsonArray.length() < 20)
                    fragment.hasMore = false

                if (fragment.status!!.startsWith("true")) {
                    Log.i("TAG", jsonArray.length().toString() + "," + total)
                    if (jsonArray.length() >= 1) {
                        for (i in 0 until jsonArray.length()) {
                            val orderObj = jsonArray.getJSONObject(i)
                            val address = Order()

                            // Each optional field follows the same rule: absent or JSON null
                            // becomes "", so every Order field is set to non-null text.
                            if (orderObj.has("id")) {
                                if (!orderObj.isNull("id")) {
                                    address.id = orderObj.getString("id")


                                    Log.e("asdfg", "" + orderObj.getString("id"))
                                } else {
                                    address.id = ""
                                }
                            } else {
                                address.id = ""
                            }
                            if (orderObj.has("total_amount")) {
                                if (!orderObj.isNull("total_amount")) {
                                    // The amount gets a spaced rupee prefix, so "250" becomes " ₹
                                    // 250".
                                    address.totalAmount = " ₹ " + orderObj.getString("total_amount")
                                } else {
                                    address.totalAmount = ""
                                }
                            } else {
                                address.totalAmount = ""
                            }
                            if (orderObj.has("consumer_name")) {
                                if (!orderObj.isNull("consumer_name")) {
                                    address.consumerName = orderObj.getString("consumer_name")
                                } else {
                                    address.consumerName = ""
                                }
                            } else {
                                address.consumerName = ""
                            }
                            if (orderObj.has("chemist_mobile")) {
                                if (!orderObj.isNull("chemist_mobile")) {
                                    address.chemistMobile = orderObj.getString("chemist_mobile")
                                } else {
                                    address.chemistMobile = ""
                                }
                            } else {
                                address.chemistMobile = ""
                            }
                            if (orderObj.has("total_qty")) {
                                if (!orderObj.isNull("total_qty")) {
                                    address.totalQty = orderObj.getString("total_qty")
                                } else {
                                    address.totalQty = ""
                                }
                            } else {
                                address.totalQty = ""
                            }

                            if (orderObj.has("created_at")) {
                                if (!orderObj.isNull("created_at")) {
                                    address.createdAt = orderObj.getString("created_at")
                                } else {
                                    address.createdAt = ""
                                }
                            } else {
                                address.createdAt = ""
                            }

                            if (orderObj.has("placedBy")) {
                                if (!orderObj.isNull("placedBy")) {
                                    address.placedBy = orderObj.getString("placedBy")
                                } else {
                                    address.placedBy = ""
                                }
                            } else {
                                address.placedBy = ""
                            }

                            if (orderObj.has("type")) {
                                if (!orderObj.isNull("type")) {
                                    val type = orderObj.getString("type")
                                    // Type codes are mapped to labels: "0" becomes Delivery, "1"
                                    // becomes Pickup, and any other value becomes an empty string.
                                    when (type) {
                                        "0" -> address.type = "Delivery"
                                        "1" -> address.type = "Pickup"
                                        else -> address.type = ""
                                    }

                                } else {
                                    address.type = ""
                                }
                            } else {
                                address.type = ""
                            }

                            if (orderObj.has("chemist_name")) {
                                if (!orderObj.isNull("chemist_name")) {
                                    address.chemistName =
                                        AppUtils.capitalizeWords(orderObj.getString("chemist_name"))
                                } else {
                                    address.chemistName = ""
                                }
                            } else {
                                address.chemistName = ""
                            }
                            // Stages are checked in a fixed order, and each match overwrites the
                            // previous one. The stored status is therefore the last of Placed,
                            // Accepted, Cancelled and Delivered that has a time. For example,
                            // Placed and Accepted with times and the others without gives
                            // Accepted. If any of the four stage objects is missing, getJSONObject
                            // throws and the rest of the page is dropped. If "status" is absent,
                            // address.status is not set here.
                            if (orderObj.has("status")) {
                                if (orderObj.getJSONObject("status").getJSONObject("Placed")
                                        .has("time")
                                ) {
                                    address.status = "Placed"
                                    Log.e("statuss", "Placed")
                                }
                                if (orderObj.getJSONObject("status").getJSONObject("Accepted")
                                        .has("time")
                                ) {
                                    address.status = "Accepted"
                                    Log.e("statuss", "Accepted")
                                }
                                if (orderObj.getJSONObject("status").getJSONObject("Cancelled")
                                        .has("time")
                                ) {
                                    address.status = "Cancelled"
                                    Log.e("statuss", "Cancelled")
                                }
                                if (orderObj.getJSONObject("status").getJSONObject("Delivered")
                                        .has("time")
                                ) {
                                    address.status = "Delivered"
                                    Log.e("statuss", "Delivered")
                                }

                            }
                            // Orders are appended in response order after those of earlier pages,
                            // and nothing in this callback clears the list.
                            fragment.orders.add(address)

                        }
                    }
                }

            } catch (e: Exception) {
                // Fields set before the failure stay set. For example, lastPage may already be
                // updated while status is not.
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // This is posted outside the parsing try blocks, so the list view updates even after a
            // parse error. activity!! throws once the fragment is detached, and the catch below
            // then drops the update.
            fragment.activity!!.runOnUiThread(ListUpdateRunnable(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}

package app.address

import android.util.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import org.json.JSONObject

class OrderResponseCallback internal constructor(internal val presenter: ConfirmationFragment.OrdersFetchTask) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        presenter.fragment.activity?.runOnUiThread(StatusViewUpdater(this))
    }

    /**
     * Parses the order response into the fragment's cache, store and the presenter's orders list,
     * then always posts StatusViewUpdater.
     */
    override fun onResponse(call: Call, response: Response) {

        try {

            val body = response.body() ?: throw NullPointerException()
            val responseInString = body.string()

            Log.e("Response", "run: $responseInString")

            val searchResult = JSONObject(responseInString)
            val status = searchResult.getString("status")
            val shorts = searchResult.getJSONObject("data").getJSONArray("data")

            if (status == "true") {

                if (shorts.length() >= 1) {
                    val count = shorts.length()

                    // Each pass overwrites cache, store and orders, so after the loop they hold
                    // only the last entry.
                    for (i in 0..count - 1) {
                        val short = shorts.getJSONObject(i)

                        // Every field follows the same rule: absent or JSON null becomes "",
                        // anything else its string form.
                        if (short.has("id")) {
                            if (!short.isNull("id"))
                                presenter.fragment.cache.id = short.getString("id")
                            else
                                presenter.fragment.cache.id = ""
                        } else {
                            presenter.fragment.cache.id = ""
                        }

                        if (short.has("total_amount")) {
                            if (!short.isNull("total_amount"))
                                // The amount gets a " ₹" prefix, e.g. "250" becomes " ₹250", which
                                // StatusViewUpdater appends to its success message.
                                presenter.fragment.cache.totalAmount = " ₹" + short.getString("total_amount")
                            else
                                presenter.fragment.cache.totalAmount = ""
                        } else {
                            presenter.fragment.cache.totalAmount = ""
                        }

                        if (short.has("chemist_mobile")) {
                            if (!short.isNull("chemist_mobile"))
                                presenter.fragment.cache.chemistMobile = short.getString("chemist_mobile")
                            else
                                presenter.fragment.cache.chemistMobile = ""
                        } else {
                            presenter.fragment.cache.chemistMobile = ""
                        }

                        if (short.has("total_qty")) {
                            if (!short.isNull("total_qty"))
                                presenter.fragment.cache.totalQty = short.getString("total_qty")
                            else
                                presenter.fragment.cache.totalQty = ""
                        } else {
                            presenter.fragment.cache.totalQty = ""
                        }

                        if (short.has("placedBy")) {
                            if (!short.isNull("placedBy"))
                                presenter.fragment.cache.placedBy = short.getString("placedBy")
                            else
                                presenter.fragment.cache.placedBy = ""
                        } else {
                            presenter.fragment.cache.placedBy = ""
                        }

                        if (short.has("chemist_name")) {
                            if (!short.isNull("chemist_name"))
                                presenter.fragment.cache.chemistName = short.getString("chemist_name")
                            else
                                presenter.fragment.cache.chemistName = ""
                        } else {
                            presenter.fragment.cache.chemistName = ""
                        }


                        presenter.orders.clear()

                        var orderDetail = app.address.OrderDetail()

                        // The status object and its Placed object are required. If either is
                        // missing this throws and skips the store fields for this entry.
                        val obj1 = short.getJSONObject("status").getJSONObject("Placed")
                        if (obj1.has("time")) {
                            orderDetail.title = "Placed"
                            orderDetail.value = obj1.getString("time")
                            presenter.orders.add(orderDetail)
                        }


                        // Accepted takes precedence. Cancelled is read only when Accepted has no
                        // time, so at most one of them follows Placed.
                        val obj2 = short.getJSONObject("status").getJSONObject("Accepted")
                        if (obj2.has("time")) {
                            // Each step gets a new OrderDetail so the list never holds the same
                            // object twice.
                            orderDetail = app.address.OrderDetail()
                            orderDetail.title = "Accepted"
                            orderDetail.value = obj2.getString("time")
                            presenter.orders.add(orderDetail)
                        } else {
                            // Only here is a Cancelled object required. Its absence throws while
                            // Accepted lacks a time.
                            val obj4 = short.getJSONObject("status").getJSONObject("Cancelled")
                            if (obj4.has("time")) {
                                orderDetail = app.address.OrderDetail()
                                orderDetail.title = "Cancelled"
                                orderDetail.value = obj4.getString("time")
                                presenter.orders.add(orderDetail)
                            }
                        }

                        val obj3 = short.getJSONObject("status").getJSONObject("Delivered")
                        if (obj3.has("time")) {
                            orderDetail = app.address.OrderDetail()
                            orderDetail.title = "Delivered"
                            orderDetail.value = obj3.getString("time")
                            presenter.orders.add(orderDetail)
                        }


                        if (short.has("mobile")) {
                            if (!short.isNull("mobile"))
                                presenter.fragment.store.phone = short.getString("mobile")
                            else
                                presenter.fragment.store.phone = ""
                        } else {
                            presenter.fragment.store.phone = ""
                        }

                        if (short.has("address")) {
                            if (!short.isNull("address"))
                                presenter.fragment.store.address1 = short.getString("address")
                            else
                                presenter.fragment.store.address1 = ""
                        } else {
                            presenter.fragment.store.address1 = ""
                        }

                        if (short.has("city")) {
                            if (!short.isNull("city"))
                                presenter.fragment.store.city = short.getString("city")
                            else
                                presenter.fragment.store.city = ""
                        } else {
                            presenter.fragment.store.city = ""
                        }


                        if (short.has("pincode")) {
                            if (!short.isNull("pincode"))
                                presenter.fragment.store.pincode = short.getString("pincode")
                            else
                                presenter.fragment.store.pincode = ""
                        } else {
                            presenter.fragment.store.pincode = ""
                        }


                        if (short.has("state")) {
                            if (!short.isNull("state"))
                                presenter.fragment.store.state = short.getString("state")
                            else
                                presenter.fragment.store.state = ""
                        } else {
                            presenter.fragment.store.state = ""
                        }


                    }//END FOR
                }//END shorts.length() >= 1
            }//END STATUS "TRUE"
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Posted after success or failure alike; skipped once the fragment has no activity.
        presenter.fragment.activity?.runOnUiThread(StatusViewUpdater(this))

    }
}

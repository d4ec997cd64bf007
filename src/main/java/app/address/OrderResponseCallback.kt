/*
 * OkHttp callback for an order-status request. On a response it parses the JSON into the
 * fragment's placedOrder and store and into the task's orders timeline, then hands control to
 * StatusViewUpdater on the UI thread, which reads those same shared objects. On a network failure
 * it posts StatusViewUpdater directly without touching them, so the screen shows whatever they
 * already held. onResponse runs on an OkHttp worker thread, so it only writes the shared state and
 * leaves all view work to the posted runnable.
 */
package app.address

import android.util.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import org.json.JSONObject

class OrderResponseCallback internal constructor(internal val task: ConfirmationFragment.OrdersFetchTask) : Callback {

    /**
     * Nothing is parsed here, but the updater still runs so the progress bar is hidden. If the
     * fragment has detached, activity is null and nothing is posted.
     */
    override fun onFailure(call: Call, e: IOException) {
        task.fragment.activity?.runOnUiThread(StatusViewUpdater(this))
    }

    /**
     * Parses the order response into the fragment's placedOrder, store and the task's orders list,
     * then always posts StatusViewUpdater.
     */
    override fun onResponse(call: Call, response: Response) {

        try {

            // A null body is turned into an exception so the catch below handles it and the
            // updater is still posted.
            val body = response.body() ?: throw NullPointerException()
            // string() consumes the whole body, so it is read once and kept in this variable.
            val responseInString = body.string()

            Log.e("Response", "run: $responseInString")

            val json = JSONObject(responseInString)
            // getString and getJSONObject throw on a missing key. data.data is read before the
            // status check, so it must be present even when status is not "true"; otherwise
            // nothing is written.
            val status = json.getString("status")
            val orderArray = json.getJSONObject("data").getJSONArray("data")

            // Status is compared as the string "true"; any other value leaves the shared objects
            // unchanged.
            if (status == "true") {

                // An empty array writes nothing, so placedOrder and store keep their earlier
                // values.
                if (orderArray.length() >= 1) {
                    val count = orderArray.length()

                    // Each pass overwrites placedOrder, store and orders, so after the loop they hold
                    // only the last entry.
                    for (i in 0..count - 1) {
                        val order = orderArray.getJSONObject(i)

                        // Each field follows this pattern: an absent key and a JSON null both
                        // become an empty string.
                        if (order.has("id")) {
                            if (!order.isNull("id"))
                                task.fragment.placedOrder.id = order.getString("id")
                            else
                                task.fragment.placedOrder.id = ""
                        } else {
                            task.fragment.placedOrder.id = ""
                        }

                        if (order.has("total_amount")) {
                            if (!order.isNull("total_amount"))
                                // The rupee sign is prepended here, so a total_amount of "250" is
                                // stored as " ₹250" and shown in the success message; a missing
                                // amount yields an empty string with no sign.
                                task.fragment.placedOrder.totalAmount = " ₹" + order.getString("total_amount")
                            else
                                task.fragment.placedOrder.totalAmount = ""
                        } else {
                            task.fragment.placedOrder.totalAmount = ""
                        }

                        if (order.has("chemist_mobile")) {
                            if (!order.isNull("chemist_mobile"))
                                task.fragment.placedOrder.chemistMobile = order.getString("chemist_mobile")
                            else
                                task.fragment.placedOrder.chemistMobile = ""
                        } else {
                            task.fragment.placedOrder.chemistMobile = ""
                        }

                        if (order.has("total_qty")) {
                            if (!order.isNull("total_qty"))
                                task.fragment.placedOrder.totalQty = order.getString("total_qty")
                            else
                                task.fragment.placedOrder.totalQty = ""
                        } else {
                            task.fragment.placedOrder.totalQty = ""
                        }

                        if (order.has("placedBy")) {
                            if (!order.isNull("placedBy"))
                                task.fragment.placedOrder.placedBy = order.getString("placedBy")
                            else
                                task.fragment.placedOrder.placedBy = ""
                        } else {
                            task.fragment.placedOrder.placedBy = ""
                        }

                        if (order.has("chemist_name")) {
                            if (!order.isNull("chemist_name"))
                                task.fragment.placedOrder.chemistName = order.getString("chemist_name")
                            else
                                task.fragment.placedOrder.chemistName = ""
                        } else {
                            task.fragment.placedOrder.chemistName = ""
                        }


                        // orders is cleared per entry, so the timeline built below describes only
                        // the current order.
                        task.orders.clear()

                        var orderDetail = app.address.OrderDetail()

                        // status must hold a Placed object or getJSONObject throws, which ends the
                        // whole loop; an entry whose Placed has no time leaves that step out of
                        // the list.
                        val placed = order.getJSONObject("status").getJSONObject("Placed")
                        if (placed.has("time")) {
                            orderDetail.title = "Placed"
                            orderDetail.value = placed.getString("time")
                            task.orders.add(orderDetail)
                        }


                        // Accepted and Cancelled share the second slot. Accepted must exist as an
                        // object, and Cancelled is looked up only when Accepted has no time.
                        // Missing steps are not padded, so Placed and Delivered times alone give
                        // [Placed, Delivered].
                        val accepted = order.getJSONObject("status").getJSONObject("Accepted")
                        if (accepted.has("time")) {
                            orderDetail = app.address.OrderDetail()
                            orderDetail.title = "Accepted"
                            orderDetail.value = accepted.getString("time")
                            task.orders.add(orderDetail)
                        } else {
                            val cancelled = order.getJSONObject("status").getJSONObject("Cancelled")
                            if (cancelled.has("time")) {
                                orderDetail = app.address.OrderDetail()
                                orderDetail.title = "Cancelled"
                                orderDetail.value = cancelled.getString("time")
                                task.orders.add(orderDetail)
                            }
                        }

                        val delivered = order.getJSONObject("status").getJSONObject("Delivered")
                        if (delivered.has("time")) {
                            orderDetail = app.address.OrderDetail()
                            orderDetail.title = "Delivered"
                            orderDetail.value = delivered.getString("time")
                            task.orders.add(orderDetail)
                        }


                        // The store fields are read from the order object itself, not a nested
                        // one, with the same empty-string fallback.
                        if (order.has("mobile")) {
                            if (!order.isNull("mobile"))
                                task.fragment.store.phone = order.getString("mobile")
                            else
                                task.fragment.store.phone = ""
                        } else {
                            task.fragment.store.phone = ""
                        }

                        if (order.has("address")) {
                            if (!order.isNull("address"))
                                task.fragment.store.address1 = order.getString("address")
                            else
                                task.fragment.store.address1 = ""
                        } else {
                            task.fragment.store.address1 = ""
                        }

                        if (order.has("city")) {
                            if (!order.isNull("city"))
                                task.fragment.store.city = order.getString("city")
                            else
                                task.fragment.store.city = ""
                        } else {
                            task.fragment.store.city = ""
                        }


                        if (order.has("pincode")) {
                            if (!order.isNull("pincode"))
                                task.fragment.store.pincode = order.getString("pincode")
                            else
                                task.fragment.store.pincode = ""
                        } else {
                            task.fragment.store.pincode = ""
                        }


                        if (order.has("state")) {
                            if (!order.isNull("state"))
                                task.fragment.store.state = order.getString("state")
                            else
                                task.fragment.store.state = ""
                        } else {
                            task.fragment.store.state = ""
                        }


                    }//END FOR
                }//END orderArray.length() >= 1
            }//END STATUS "TRUE"
        } catch (e: Exception) {
            // Any parse error lands here. Fields set before it keep their new values, so the
            // updater may show a partly filled order.
            e.printStackTrace()
        }

        // Posted after success or failure alike; skipped once the fragment has no activity.
        task.fragment.activity?.runOnUiThread(StatusViewUpdater(this))

    }
}

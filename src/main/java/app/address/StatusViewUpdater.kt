/*
 * Renders the order-status screen on the UI thread from state that OrderResponseCallback wrote.
 * Text fields are filled first, then the timeline is drawn by list position: index 0 for Placed,
 * index 1 for Accepted or Cancelled, index 2 for Delivered, each checked by title before it is
 * marked. Time strings are parsed with the fragment's sdf and rewritten as relative text through
 * its prettyTime. Any exception, such as a missing view or an unparsable time, stops the rest of
 * the drawing and is only printed.
 */
package app.address

import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.view.ids.ViewIds
import com.evritia.consumerapp.R
import java.util.Date

/**
 * Fills the order-confirmation views from placedOrder, store and the task's orders. Posted to the
 * UI thread by OrderResponseCallback, even when parsing failed, so it shows whatever those hold.
 */
class StatusViewUpdater internal constructor(private val callback: OrderResponseCallback) : Runnable {

    override fun run() {

        // Both are read when run executes, not when the runnable was posted.
        val fragment = callback.task.fragment
        val orders = callback.task.orders

        // Views come from the cached lookup and are cast without checks, so a missing or
        // differently typed view throws and leaves the later views untouched.
        try {

            (fragment.findCachedViewById(ViewIds.progressbar) as ProgressBar).visibility = View.INVISIBLE

            (fragment.findCachedViewById(ViewIds.success_message) as TextView).text =
                    "Your Order was Placed Successfully for " + fragment.placedOrder.totalAmount

            (fragment.findCachedViewById(ViewIds.chemistname) as TextView).text =
                    fragment.placedOrder.chemistName

            (fragment.findCachedViewById(ViewIds.phone) as TextView).text = fragment.store.phone

            (fragment.findCachedViewById(ViewIds.address1) as TextView).text = fragment.store.address1

            (fragment.findCachedViewById(ViewIds.city) as TextView).text = fragment.store.city

            (fragment.findCachedViewById(ViewIds.pincode) as TextView).text = fragment.store.pincode

            (fragment.findCachedViewById(ViewIds.state) as TextView).text = fragment.store.state + ", India"

            (fragment.findCachedViewById(ViewIds.number) as TextView).text = "#" + fragment.placedOrder.id


            // Cancel is shown when Placed is the first step; any second entry hides it again
            // below.
            if (orders.size >= 1) {
                if (orders[0].title == "Placed") {

                    (fragment.findCachedViewById(ViewIds.cancel) as Button).visibility = View.VISIBLE

                    (fragment.findCachedViewById(ViewIds.rd1) as ImageView)
                            .setImageResource(R.drawable.ic_check_circle_green_24dp)


                    // fragment.activity is needed to resolve the colour. If the fragment has
                    // detached, this throws and the catch ends the update.
                    fragment.findCachedViewById(ViewIds.v1)!!.setBackgroundColor(ContextCompat.getColor(fragment.activity ?: throw NullPointerException(), R.color.green))


                    // An empty time leaves the label as "Placed ()"; otherwise the time is parsed
                    // and rewritten as relative text.
                    var date = orders[0].value
                    if (date.isNotEmpty()) {

                        val sdf = fragment.sdf
                        // A time that sdf cannot parse throws, and the catch then skips all later
                        // steps.
                        val parsedDate = sdf.parse(date)
                        val timeInMilliseconds = parsedDate.time
                        Log.e("time", "" + timeInMilliseconds)
                        date = fragment.prettyTime.format(Date(timeInMilliseconds))
                        Log.e("Date", "" + date)

                    }

                    (fragment.findCachedViewById(ViewIds.status1) as TextView).text = "" + orders[0].title + " (" + date + ")"
                }
            }

            // Any second entry hides cancel, whatever its title.
            if (orders.size >= 2) {
                (fragment.findCachedViewById(ViewIds.cancel) as Button).visibility = View.GONE

                // Accepted colours both connectors v2 and v3 and ticks rd2, while Cancelled
                // colours only v2 and shows the error icon.
                if (orders[1].title == "Accepted") {
                    fragment.findCachedViewById(ViewIds.v2)!!.setBackgroundColor(ContextCompat.getColor(fragment.activity ?: throw NullPointerException(), R.color.green))

                    (fragment.findCachedViewById(ViewIds.rd2) as ImageView)
                            .setImageResource(R.drawable.ic_check_circle_green_24dp)

                    fragment.findCachedViewById(ViewIds.v3)!!.setBackgroundColor(ContextCompat.getColor(fragment.activity ?: throw NullPointerException(), R.color.green))


                    var date = orders[1].value
                    if (date.isNotEmpty()) {

                        val sdf = fragment.sdf
                        val parsedDate = sdf.parse(date)
                        val timeInMilliseconds = parsedDate.time
                        Log.e("time", "" + timeInMilliseconds)
                        date = fragment.prettyTime.format(Date(timeInMilliseconds))
                        Log.e("Date", "" + date)

                    }

                    (fragment.findCachedViewById(ViewIds.status2) as TextView).text = "" + orders[1].title + " (" + date + ")"

                } else if (orders[1].title == "Cancelled") {
                    fragment.findCachedViewById(ViewIds.v2)!!.setBackgroundColor(ContextCompat.getColor(fragment.activity ?: throw NullPointerException(), R.color.green))

                    (fragment.findCachedViewById(ViewIds.rd2) as ImageView)
                            .setImageResource(R.drawable.ic_error_outline_black_24dp)

                    var date = orders[1].value
                    if (date.isNotEmpty()) {

                        val sdf = fragment.sdf
                        val parsedDate = sdf.parse(date)
                        val timeInMilliseconds = parsedDate.time
                        Log.e("time", "" + timeInMilliseconds)
                        date = fragment.prettyTime.format(Date(timeInMilliseconds))
                        Log.e("Date", "" + date)

                    }

                    (fragment.findCachedViewById(ViewIds.status2) as TextView).text = "" + orders[1].title + " (" + date + ")"
                }
            }


            // Delivered is drawn only at index 2 with a non-empty time; otherwise step three stays
            // unchanged.
            if (orders.size >= 3) {
                if (orders[2].title == "Delivered") {
                    if (orders[2].value.isNotEmpty()) {

                        fragment.findCachedViewById(ViewIds.v4)!!.setBackgroundColor(ContextCompat.getColor(fragment.activity ?: throw NullPointerException(), R.color.green))


                        (fragment.findCachedViewById(ViewIds.rd3) as ImageView)
                                .setImageResource(R.drawable.ic_check_circle_green_24dp)


                        var date = orders[2].value
                        if (date.isNotEmpty()) {

                            val sdf = fragment.sdf
                            val parsedDate = sdf.parse(date)
                            val timeInMilliseconds = parsedDate.time
                            Log.e("time", "" + timeInMilliseconds)
                            date = fragment.prettyTime.format(Date(timeInMilliseconds))
                            Log.e("Date", "" + date)

                        }

                        (fragment.findCachedViewById(ViewIds.status3) as TextView).text = "" + orders[2].title + " (" + date + ")"
                    }
                }
            }


        } catch (e: Exception) {
            // Errors are only printed, and the views keep whatever was set before the failure.
            e.printStackTrace()
        }

    }
}

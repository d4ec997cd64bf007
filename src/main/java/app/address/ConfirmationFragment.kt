/*
 * Shows the status of one order, whose id comes from the "order_id" argument. onViewCreated starts
 * OrdersFetchTask and wires the call and cancel buttons. Cancelling goes from showDialog's Yes
 * button to ConfirmCancelListener. It then goes through CancelOrderTask, which posts the new
 * status, and CancelOrderCallback with CancelOrderUiRunnable, which restore the button and pop the
 * screen. Both tasks only enqueue OkHttp calls from doInBackground, so replies arrive later on
 * OkHttp threads and must reach the UI thread before touching views.
 */
package app.address

import android.app.AlertDialog
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.model.Order
import app.model.Profile
import app.network.AuthInterceptor
import app.network.ChemistInterceptor
import app.prefs.PrefsHelper
import app.view.ids.ViewIds
import com.evritia.consumerapp.R
import com.evritia.consumerapp.ui.activities.NavigationActivity
import com.evritia.consumerapp.utility.AppUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException

class ConfirmationFragment : Fragment() {

    private val prefs: PrefsHelper = PrefsHelper()
    val placedOrder: Order = Order()
    val store: Profile = Profile()


    val prettyTime = org.ocpsoft.prettytime.PrettyTime(Locale.getDefault())
    /**
     * Its time zone is set to GMT+5:30 in onViewCreated, and until then it uses the device
     * default.
     */
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * onPreExecute runs on the UI thread before doInBackground and force-unwraps the fragment
     * view, so the task must be executed while the view exists.
     */
    inner class CancelOrderTask(private var orderId: String?) : AsyncTask<Void, Void, Void>() {
        // The enclosing fragment, also used by the cancel callbacks
        val fragment: ConfirmationFragment
            get() = this@ConfirmationFragment

        override fun doInBackground(vararg params: Void): Void? {
            try {

                // The request carries only the URL. The form body built below is passed to
                // ChemistInterceptor rather than attached here.
                val request = Request.Builder()
                    .url(fragment.getString(R.string.orderstatus_update))
                    .build()

                Log.e("requestOrders", request.url().toString())

                val bodyBuilder = FormBody.Builder()
                    .add("order_id", orderId)
                    .add("status", "Cancelled")

                val body = bodyBuilder.build()

                val builder = OkHttpClient.Builder()
                builder.addInterceptor(ChemistInterceptor(fragment.activity, body))
                val httpClient = builder.build()

                try {
                    // enqueue returns at once, so doInBackground finishes before any reply.
                    // CancelOrderCallback receives it on an OkHttp thread.
                    httpClient.newCall(request).enqueue(CancelOrderCallback(this))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()
            (fragment.view!!.findViewById(ViewIds.cancel) as Button).text = "Cancelling..."
            fragment.view!!.findViewById<View>(ViewIds.progressbar).visibility = View.VISIBLE
        }
    }

    /**
     * Also executed from the UI thread. Its view lookup in onPreExecute throws if the fragment has
     * no view yet.
     */
    inner class OrdersFetchTask(private var orderId: String?) : AsyncTask<Void, Void, Void>() {
        val fragment: ConfirmationFragment
            get() = this@ConfirmationFragment

        /**
         * Starts empty and can be reassigned only inside this class.
         */
        var orders: MutableList<OrderDetail> = ArrayList()
            private set

        override fun onPreExecute() {
            super.onPreExecute()
            view!!.findViewById<View>(ViewIds.progressbar).visibility = View.VISIBLE
        }

        override fun doInBackground(vararg params: Void): Void? {
            fetchOrders(orderId)
            return null
        }

        fun fetchOrders(orderId: String?) {
            try {

                val httpClient = OkHttpClient.Builder()
                    .addInterceptor(AuthInterceptor(activity))
                    .build()

                // The string resource must already hold a query string, since the id is appended
                // with "&". For example, id "42" adds "&order_ids[0]=42".
                val request = Request.Builder()
                    .url(getString(R.string.get_all_orders) + "&order_ids[0]=" + orderId)
                    .build()

                Log.e(
                    "requestOrders",
                    request.url().toString() + "@" + request.method()
                )

                try {
                    // The reply goes to OrderResponseCallback with this task, so the callback can
                    // reach the task's fragment and orders.
                    httpClient.newCall(request).enqueue(OrderResponseCallback(this))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    companion object {

        /**
         * Forwards to the private showDialog so code outside the fragment can open the
         * confirmation dialog.
         */
        fun showDialog(fragment: ConfirmationFragment, msg: String, cancelOnYes: Boolean, orderId: String) {

            fragment.showDialog(msg, cancelOnYes, orderId)
        }
    }

    /**
     * The casts require the host to be a NavigationActivity with a support action bar. Otherwise
     * they throw.
     */
    override fun onResume() {
        super.onResume()
        NavigationActivity.ViewRefs.titleTextView!!.setText("Order Status")
        (activity as AppCompatActivity).supportActionBar!!.setDisplayShowTitleEnabled(false)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayShowCustomEnabled(true)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (activity as NavigationActivity).showBottomNav()
        AppUtils.setCurrentScreen(18)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_confirmation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val params = arguments

        // orderId is null when the fragment was created without arguments.
        val orderId = params?.getString("order_id")

        // execute returns immediately. The time zone below is set after the fetch has been
        // started.
        OrdersFetchTask(orderId).execute()
        sdf.timeZone = TimeZone.getTimeZone("GMT+5:30")


        view.findViewById<View>(ViewIds.call).setOnClickListener(DialClickListener(this))

        view.findViewById<View>(ViewIds.cancel).setOnClickListener(CancelOrderClickListener(this))


    }

    /**
     * "Yes" cancels the order only when cancelOnYes is true; "No" just closes the dialog.
     */
    private fun showDialog(msg: String, cancelOnYes: Boolean, orderId: String) {
        val builder = AlertDialog.Builder(activity)
        try {
            builder.setMessage(msg)
                .setPositiveButton("Yes", ConfirmCancelListener(this, cancelOnYes, orderId))
                .setNegativeButton("No"
                ) { dialog, id -> }
            val alertDialog = builder.create()
            alertDialog.show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns null once the view is destroyed or before it is created.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/**
 * One title/value pair, both empty until assigned.
 */
class OrderDetail {
    var title: String = ""
    var value: String = ""
}

package app.address

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.model.Address2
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
import org.json.JSONException

/**
 * Shows the status of the single order named by the "order_id" argument and lets the user call or
 * cancel.
 */
class ConfirmationFragment : Fragment() {

    private val client: PrefsHelper = PrefsHelper()
    val cache: Address2 = Address2()
    val store: Profile = Profile()


    val currencyFormat = h.b.a.c_2(Locale.getDefault())
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Posts status "Cancelled" for orderId; the result is handled by CancelOrderCallback, which
     * restores the button and progress bar.
     */
    inner class CancelOrderTask(private var orderId: String?) : AsyncTask<Void, Void, Void>() {
        // The enclosing fragment, also used by the cancel callbacks
        val fragment: ConfirmationFragment
            get() = this@ConfirmationFragment

        // Always returns null; exceptions are only printed, so the "Cancelling..." state set in
        // onPreExecute is undone only by CancelOrderUiRunnable.
        override fun doInBackground(vararg params: Void): Void? {
            try {

                val ir = f.I.a_2()
                    .b(fragment.getString(R.string.orderstatus_update))
                    .a()

                Log.e("requestOrders", ir.g().toString())

                val bodyBuilder = f.x.a_2()
                    .a("order_id", orderId)
                    .a("status", "Cancelled")

                val body = bodyBuilder.a()

                val builder = f.F.a_2()
                builder.a(ChemistInterceptor(fragment.activity, body))
                val cl = builder.a()

                try {
                    cl.a(ir).a(CancelOrderCallback(this))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        // Runs on the UI thread before doInBackground and needs the fragment view to exist.
        override fun onPreExecute() {
            super.onPreExecute()
            (fragment.view!!.findViewById(ViewIds.cancel) as Button).text = "Cancelling..."
            fragment.view!!.findViewById<View>(ViewIds.progressbar).visibility = View.VISIBLE
        }
    }

    inner class OrdersFetchTask(private var orderId: String?) : AsyncTask<Void, Void, Void>() {


        var orders: MutableList<ConfirmationFragment.OrderDetail> = ArrayList()
            private set

        override fun onPreExecute() {
            super.onPreExecute()
            view!!.findViewById<View>(ViewIds.progressbar).visibility = View.VISIBLE
        }

        override fun doInBackground(vararg params: Void): Void? {
            fetchOrders(orderId)
            return null
        }

        /**
         * The order id is appended with "&", so the URL resource must already carry a query; a
         * null id is appended as the text "null".
         */
        fun fetchOrders(orderId: String?) {
            try {

                val cl = f.F.a_2()
                    .a(AuthInterceptor(activity))
                    .a()

                val ir = f.I.a_2()
                    .b(getString(R.string.get_all_orders) + "&order_ids[0]=" + orderId)
                    .a()

                Log.e(
                    "requestOrders",
                    ir.g().toString() + "@" + ir.c()
                )

                try {
                    cl.a(ir).a(OrdersFetchCallback(this))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    inner class OrderDetail {
        var title: String = ""
        var value: String = ""
    }

    companion object {

        /**
         * Lets code outside the class reach the private showDialog.
         */
        fun showDialog(fragment: ConfirmationFragment, msg: String, hasPrescription: Boolean, orderId: String) {

            fragment.showDialog(msg, hasPrescription, orderId)
        }
    }

    override fun onResume() {
        super.onResume()
        NavigationActivity.viewRefs.titleView!!.setText("Order Status")
        (activity as AppCompatActivity).supportActionBar!!.g(false)
        (activity as AppCompatActivity).supportActionBar!!.e(true)
        (activity as AppCompatActivity).supportActionBar!!.d(true)
        (activity as NavigationActivity).updateNavigationUi()
        AppUtils.setCounterG(18)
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

        // Null when the fragment was created without arguments.
        val orderId = params?.getString("order_id")

        OrdersFetchTask(orderId).execute()
        // Dates are formatted in a fixed UTC+5:30 offset.
        dateFormat.timeZone = TimeZone.getTimeZone("GMT+5:30")


        // Without CALL_PHONE granted, a tap does nothing; the permission is not requested here.
        view.findViewById<View>(ViewIds.call).setOnClickListener { v ->


            if (ActivityCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Without the call permission nothing happens


            } else {
                val intent = Intent(Intent.ACTION_CALL)
                intent.data = Uri.parse("tel:0000000000")
                startActivity(intent)
            }
        }



        view.findViewById<View>(ViewIds.cancel).setOnClickListener {
            // An AsyncTask instance can execute only once, so each tap builds a new task.
            val task = CancelOrderTask(orderId)
            task.execute()
        }


    }

    /**
     * "Yes" opens the order's content only when hasPrescription is true; "No" just closes the
     * dialog.
     */
    private fun showDialog(msg: String, hasPrescription: Boolean, orderId: String) {
        val builder = AlertDialog.Builder(activity)
        try {
            builder.setMessage(msg)
                .setPositiveButton("Yes"
                ) { dialog, id ->
                    if (hasPrescription) {
                        try {
                            val i = Intent(Intent.ACTION_VIEW)
                            i.setDataAndType(Uri.parse(cache.getContent(orderId)), "image/*")
                            startActivity(Intent.createChooser(i, "Complete action using"))
                        } catch (e: java.lang.Exception) {
                            // If starting the chooser fails, retry with a plain view intent that
                            // has no MIME type.
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse(cache.getContent(orderId))
                            startActivity(i)
                        }
                    }
                }
                .setNegativeButton("No"
                ) { dialog, id -> }
            val alertDialog = builder.create()
            alertDialog.show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

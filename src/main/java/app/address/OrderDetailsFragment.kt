/*
 * Shows one past order: its header fields come from the fragment arguments, and its item and
 * prescription lists come from the server. onCreateView binds the views, fills the header from the
 * arguments oid, chemist, timestamp, status, consumer and amount, and wires the track and repeat
 * buttons. onResume starts LoadOrderItemsTask while both lists are empty; that task enqueues an
 * OkHttp request whose reply goes to OrderDetailsCallback. The companion showConfirmDialogFor
 * opens a Yes/No dialog whose Yes runs RepeatOrderTask through RepeatClickListener, and a
 * successful repeat replaces the frame with OrderSummaryFragment. The getters give those helper
 * classes access to views that stay null until onCreateView has run.
 */
package app.address

import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.app.AlertDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import app.cart.OrderItemAdapter
import app.cart.PrescriptionAdapter
import app.model.Settings
import app.network.AuthInterceptor
import app.network.ChemistInterceptor
import app.prefs.PrefsHelper
import app.view.ids.animation.FadeItemAnimator
import com.evritia.consumerapp.R
import com.evritia.consumerapp.ui.activities.NavigationActivity
import com.evritia.consumerapp.utility.AppUtils
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject

class OrderDetailsFragment : Fragment() {

    /*
     ******************************************************************************************
     * CLASS VARIABLES
     * */
    private var chemistView: TextView? = null
    private var consumerView: TextView? = null
    private var timestampView: TextView? = null
    private var statusView: TextView? = null
    private var orderIdView: TextView? = null
    private var totalView: TextView? = null
    private var prefs: PrefsHelper? = null
    private var orderId: String? = null
    /**
     * Nothing in this class adds to these lists. onResume fetches only while both are empty, so
     * once either holds items a resumed fragment does not reload.
     */
    public val orderItems: MutableList<Settings> = ArrayList()
    public val presItems: MutableList<Settings> = ArrayList()
    var statusText: String = ""

    private var trackButton: Button? = null
    private var repeatButton: Button? = null
    private var orderItemsList: RecyclerView? = null
    private var presItemsList: RecyclerView? = null
    var orderItemsAdapter: OrderItemAdapter? = null
    var presItemsAdapter: PrescriptionAdapter? = null
    private var progressBar: ProgressBar? = null
    private var fragManager: FragmentManager? = null


    /**
     * The getters below serve the listener and callback classes, for example RepeatClickListener
     * reading the repeat button, and return null before onCreateView.
     */
    fun getOrderId(): String? {
        return orderId
    }

    fun getRepeatButton(): Button? {
        return repeatButton
    }

    fun getProgressBar(): ProgressBar? {
        return progressBar
    }

    fun getFragManager(): FragmentManager? {
        return fragManager
    }

    fun getOrderItemsList(): RecyclerView? {
        return orderItemsList
    }

    fun getPresItemsList(): RecyclerView? {
        return presItemsList
    }

    fun getTotalView(): TextView? {
        return totalView
    }

    /**
     * Shows the progress bar on the UI thread, then calls loadOrderItems in the background. The
     * request is enqueued rather than executed, so doInBackground returns at once, and nothing in
     * this task hides the bar again.
     */
    inner class LoadOrderItemsTask : AsyncTask<Void, Void, Void>() {

        override fun onPreExecute() {
            super.onPreExecute()
            progressBar!!.visibility = View.VISIBLE
        }

        override fun doInBackground(vararg voids: Void): Void? {
            loadOrderItems()
            return null
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Both empty means nothing has loaded yet. With, say, 3 order items and 0 prescriptions,
        // the fetch is skipped.
        if (presItems.size == 0 && orderItems.size == 0) {
            LoadOrderItemsTask().execute()
        }
        // titleTextView is a static reference on NavigationActivity and must already be set, or
        // the !! throws.
        val titleView = NavigationActivity.ViewRefs.titleTextView!!
        titleView.text = "Order Details"
        AppUtils.setCurrentScreen(7)
        (activity as NavigationActivity).hideFab()
        (activity as NavigationActivity).showBottomNav()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Restores the fab that onResume hid, so leaving this screen shows it again.
     */
    override fun onPause() {
        super.onPause()
        (activity as NavigationActivity).showFab()
    }

    /**
     * Called off the UI thread from LoadOrderItemsTask. Builds a client with AuthInterceptor and
     * sends a GET to the get_order_items URL. Because "&order_id=" is appended, that URL must
     * already carry a query string; a URL ending in "?a=b" becomes "?a=b&order_id=42" for oid
     * "42". OrderDetailsCallback receives the reply asynchronously.
     */
    fun loadOrderItems() {
        try {
            val builder = OkHttpClient.Builder()
            builder.addInterceptor(AuthInterceptor(activity))
            val client = builder.build()

            val requestBuilder = Request.Builder()

            val url = getString(R.string.get_order_items)
            requestBuilder.url(url + "&order_id=" + arguments!!.getString("oid"))
            val request = requestBuilder.build()

            Log.e("requestOrders", request.url().toString() + "@@@@@@" + request.method())
            try {
                client.newCall(request).enqueue(OrderDetailsCallback(this))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Each argument read with !! (chemist, oid, status, consumer, amount, total_qty) must be
     * present, or view creation throws; timestamp alone may be null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_order_items, container, false)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayShowHomeEnabled(false)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayShowTitleEnabled(true)

        (activity as AppCompatActivity).supportActionBar!!.setBackgroundDrawable(null)
        prefs = PrefsHelper()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // clear FLAG_LAYOUT_NO_LIMITS flag:
            activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }

        trackButton = view.findViewById<View>(R.id.track) as Button
        repeatButton = view.findViewById<View>(R.id.repeat) as Button
        chemistView = view.findViewById<View>(R.id.chemist) as TextView
        consumerView = view.findViewById<View>(R.id.ditributor) as TextView
        orderIdView = view.findViewById<View>(R.id.orderID) as TextView
        statusView = view.findViewById<View>(R.id.status) as TextView
        timestampView = view.findViewById<View>(R.id.timestamp) as TextView
        totalView = view.findViewById<View>(R.id.total) as TextView
        // Order items scroll vertically with a fade animation, while prescriptions below use a
        // three-column grid.
        orderItemsList = view.findViewById(R.id.recy_order_item) as RecyclerView
        orderItemsList!!.layoutManager = LinearLayoutManager(activity)
        orderItemsList!!.setItemAnimator(FadeItemAnimator())
        // Kept so that helper classes can reach it through getFragManager.
        fragManager = activity!!.supportFragmentManager
        presItemsList = view.findViewById(R.id.recy_pres_item) as RecyclerView
        presItemsList!!.layoutManager = GridLayoutManager(activity,3)

        progressBar = view.findViewById(R.id.progressbar) as ProgressBar
        chemistView!!.text = Html.fromHtml("<b>Chemist: </b>" + arguments!!.getString("chemist")!!)
        orderIdView!!.text = "#" + arguments!!.getString("oid")!!
        timestampView!!.text = arguments!!.getString("timestamp")
        // Stored separately from the header text so that getOrderId returns the raw id without the
        // "#" prefix.
        orderId = arguments!!.getString("oid")
        statusView!!.text = Html.fromHtml("<b>Status: </b>" + arguments!!.getString("status")!!)
        consumerView!!.text = Html.fromHtml("<b>Consumer: </b>" + arguments!!.getString("consumer")!!)
        totalView!!.text = Html.fromHtml("<b>Total :</b>  " + arguments!!.getString("amount")!!)
        Log.e("Qu", "  " + arguments!!.getString("total_qty")!!)

        // Both listeners hold this fragment and reach its state through the public getters.
        trackButton!!.setOnClickListener(OpenConfirmationClickListener(this))
        repeatButton!!.setOnClickListener(RepeatOrderClickListener(this))

        return view
    }

    /**
     * Private, and reached from outside only through the companion showConfirmDialogFor. Yes
     * passes orderId to RepeatClickListener, which requires it to be non-null; No only dismisses
     * the dialog.
     */
    private fun showConfirmDialog(msg: String, orderId: String?) {
        val confirmDialog = AlertDialog.Builder(activity)
        try {
            confirmDialog.setMessage(msg)
            confirmDialog.setPositiveButton("Yes", RepeatClickListener(this, orderId))
            confirmDialog.setNegativeButton("No", DismissClickListener)
            confirmDialog.show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Runs the repeat request in the background. In onPostExecute it restores the button label
     * that RepeatClickListener set to "Repeating..." and hides the bar, whatever the outcome.
     */
    inner class RepeatOrderTask(private var orderId: String) : AsyncTask<Void, Void, Boolean>() {

        override fun onPreExecute() {
            super.onPreExecute()
            progressBar!!.visibility = View.VISIBLE

        }

        override fun doInBackground(vararg voids: Void): Boolean? {

            return repeatOrder(orderId)
        }

        override fun onPostExecute(repeated: Boolean?) {
            super.onPostExecute(repeated)
            try {
                repeatButton!!.text = "Repeat Order"
                progressBar!!.visibility = View.GONE
                // repeatOrder only ever returns true or false, so this !! does not throw. On false
                // the screen stays as it is.
                if (repeated!!) {
                    // If the fragment has been detached by now, activity is null, and the catch
                    // below absorbs the resulting throw.
                    val fragmentManager = activity!!.supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    // Uses the "confirmation" tag for the new OrderSummaryFragment that replaces
                    // this one in R.id.frame.
                    transaction.replace(R.id.frame, OrderSummaryFragment(), "confirmation")
                    transaction.commit()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * The request is built without a body; the form holding order_id goes to
         * ChemistInterceptor instead. execute() blocks, so this must stay off the UI thread. It
         * returns true only when the JSON status is the string "true"; any other status, an
         * unparsable body or any exception yields false.
         */
        fun repeatOrder(orderId: String): Boolean? {
            try {
                val requestBuilder = Request.Builder()
                val url = getString(R.string.repeatorder)
                requestBuilder.url(url)

                val request = requestBuilder.build()
                Log.e("requestOrders", request.url().toString())


                val formBody = FormBody.Builder()
                formBody.add("order_id", orderId)
                val formBodyObject = formBody.build()
                val builder = OkHttpClient.Builder()
                builder.addInterceptor(ChemistInterceptor(activity, formBodyObject))
                val client = builder.build()

                try {
                    val response = client.newCall(request).execute()
                    val responseText = response.body()!!.string()
                    val json = JSONObject(responseText)
                    println(responseText)
                    val status = json.getString("status")
                    if (status == "true") {
                        return true
                    } else {
                        return false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return false
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return false
        }
    }

    /**
     * Static-style entry point that lets other classes open the private confirmation dialog on a
     * given fragment.
     */
    companion object {
        public fun showConfirmDialogFor(fragment: OrderDetailsFragment, msg: String, orderId: String?) {
            fragment.showConfirmDialog(msg, orderId)
        }
    }
}

/*
 * Shows the checkout screen for a shortage order: cart items and prescriptions read from the local
 * database, the saved delivery address and chemist from preferences, a remarks box and a running
 * total. Each time the fragment resumes, LoadShortageTask fetches the server's shortage list and
 * writes every item and prescription into the two DAOs. It then calls updateTotal and refreshView
 * on the UI thread, which reload the DAOs into shortageItems and prescriptionItems and rebuild
 * both adapters. The place-order button calls placeOrder, which flattens those two lists into one
 * array and hands it to PlaceOrderTask. Each inner task only enqueues an OkHttp call, so results
 * arrive on OkHttp threads and are posted back with runOnUiThread; onCreateView must run first,
 * because the other methods dereference the views and DAOs it binds with !!.
 */
package app.address

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import app.network.AuthInterceptor
import app.network.ChemistInterceptor
import app.prefs.PrefsHelper
import app.cart.CartAdapter
import app.cart.ShortageAdapter
import com.evritia.consumerapp.R
import com.evritia.consumerapp.db.DaoSession
import com.evritia.consumerapp.db.GetShortageDao
import com.evritia.consumerapp.db.GetShortagePresDao
import com.evritia.consumerapp.db.ShortagePresRecord
import com.evritia.consumerapp.db.ShortageRecord
import com.evritia.consumerapp.ui.activities.NavigationActivity
import com.evritia.consumerapp.utility.AppController
import com.evritia.consumerapp.utility.AppUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.util.Objects

/**
 * Holds the views bound in onCreateView, the DAOs taken from the application's DaoSession, and
 * in-memory copies of the cart; the inner tasks reach all of these through the outer instance.
 */
@Suppress("DEPRECATION")
class OrderSummaryFragment : Fragment() {

    var expanded = false
    /**
     * Number of prescriptions in the last successful shortage response. It is set on an OkHttp
     * thread in LoadShortageTask and read by refreshView to show "(n)" and to toggle the
     * prescription cards, and it stays 0 until a response arrives.
     */
    var count = 0
    private var totalButton: Button? = null
    var placeOrderButton: Button? = null
    private var scrollView: ScrollView? = null
    var phoneView: TextView? = null
    private var address1View: TextView? = null
    private var localityView: TextView? = null
    private var pincodeView: TextView? = null
    private var cityView: TextView? = null
    private var stateView: TextView? = null
    private var countryView: TextView? = null
    var chemistNameView: TextView? = null
    private var chemistArrowView: TextView? = null
    /**
     * The shortage fetch in flight; LoadShortageTask cancels it before storing a new one, so this
     * field tracks only the newest request.
     */
    var call: Call? = null
    private var parentRelative: RelativeLayout? = null
    var prescriptionAdapter: ShortageAdapter? = null
    private var cartAdapter: CartAdapter? = null
    private var fragmentManager: FragmentManager? = null
    private var chemistLayout: RelativeLayout? = null
    private var loginLayout: RelativeLayout? = null
    /**
     * Snapshots of both DAOs taken by refreshView; placeOrder builds its request from these, so it
     * sends what was last shown, not a fresh read of the database.
     */
    val shortageItems: MutableList<ShortageRecord> = ArrayList()
    val prescriptionItems: MutableList<ShortagePresRecord> = ArrayList()
    var prescriptionList: RecyclerView? = null
    val prescriptions: MutableList<ShortagePresRecord> = ArrayList()
    private var cartList: RecyclerView? = null
    val selectedIds: MutableList<Int> = ArrayList()
    var dropdownButton: ImageButton? = null
    var liftUpButton: ImageButton? = null
    private var cartCard: CardView? = null
    private var cardLayout: LinearLayout? = null
    var prescriptionCount: TextView? = null
    private var totalLayout: LinearLayout? = null
    private var parentScroll: RelativeLayout? = null
    var deleteProgress: ProgressBar? = null
    private var emptyLayout: RelativeLayout? = null
    private var savedAddressLayout: RelativeLayout? = null
    private var addAddressLayout: RelativeLayout? = null
    var remarksEdit: EditText? = null
    private var manager: PrefsHelper? = null
    private var uploadPrescriptionButton: Button? = null
    private var addMedicineButton: Button? = null
    private var loginButton: Button? = null
    private var signupButton: Button? = null
    /**
     * Set by refreshView when at least one cart item or prescription is stored; the place-order
     * button refuses to submit while it is false.
     */
    private var hasItems: Boolean = false
    var deleteView: TextView? = null
    private var addressCard: CardView? = null
    private val utils = AppUtils()
    var daoSession: DaoSession? = null
    var getShortageDao: GetShortageDao? = null
    var getShortagePresDao: GetShortagePresDao? = null
    var progressBar: ProgressBar? = null
    private var linearCard: CardView? = null
    private var shortages: List<ShortageRecord> = ArrayList()

    /**
     * Recomputes the cart total from every stored ShortageRecord as unit price times quantity and
     * writes it to the total button after a rupee sign; for example, unit "12.5" with quantity 2
     * adds 25.0. Any exception, such as a unit that does not parse as a number, is caught and
     * leaves the previous total text in place.
     */
    fun updateTotal() {
        try {
            val list = ArrayList<ShortageRecord>()
            list.addAll(getShortageDao!!.loadAll())
            Log.e("issfunc", list.size.toString())
            var sum = 0.0
            // items without a price are left out of the total
            for (k in list.indices) {
                sum += if (list[k].unit.isEmpty()) {
                    0.0
                } else {
                    list[k].unit.toDouble() * list[k].quantity.toDouble()
                }
            }
            // The roundToPlaces result is forced non-null; a null here throws and is caught below,
            // so the button keeps its old text.
            sum = utils.roundToPlaces(sum, 2)!!
            Log.e("SUMMMMM", "" + sum)
            totalButton!!.text = "Total: \u20b9 " + sum
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Re-syncs the screen with the local database: hides the login prompt, shows the prescription
     * count from count, reloads both lists from the DAOs, switches between the empty layout and
     * the cart layouts, and sets hasItems. New adapters are created on every call and given the
     * DAOs and this fragment. It must run on the UI thread, which is why LoadShortageTask posts it
     * there.
     */
    fun refreshView()
    {
        loginLayout!!.visibility = View.GONE
        prescriptionCount!!.visibility = View.VISIBLE
        Log.e("Count", "size$count")
        prescriptionCount!!.text = "(" + count + ")"
        Log.e("COUNTNTT", "" + count)
        // A positive count shows the prescription cards; with count 0, as before the first
        // response, both stay hidden.
        if (count > 0) {
            cardLayout!!.visibility = View.VISIBLE
            linearCard!!.visibility = View.VISIBLE
        } else {
            linearCard!!.visibility = View.GONE
            cardLayout!!.visibility = View.GONE
        }
        // Clearing before addAll keeps the lists from doubling when refreshView runs again.
        shortageItems.clear()
        prescriptionItems.clear()
        shortageItems.addAll(getShortageDao!!.loadAll())
        prescriptionItems.addAll(getShortagePresDao!!.loadAll())
        // The cart counts as empty only when both DAOs are empty; a single cart item or a single
        // prescription is enough to show the total and scroll layouts.
        if (shortageItems.size == 0 && prescriptionItems.size == 0) {
            hasItems = false
            emptyLayout!!.visibility = View.VISIBLE
            totalLayout!!.visibility = View.GONE
            parentScroll!!.visibility = View.GONE
            if (shortageItems.size == 0) {
                cartCard!!.visibility = View.GONE
            } else {
                cartCard!!.visibility = View.VISIBLE
            }
        } else {
            hasItems = true
            emptyLayout!!.visibility = View.GONE
            totalLayout!!.visibility = View.VISIBLE
            parentScroll!!.visibility = View.VISIBLE
        }
        // fragmentManager must already be set by onCreateView, since it is passed to the
        // prescription adapter here.
        prescriptionAdapter = ShortageAdapter(activity!!, getShortagePresDao, this, fragmentManager)
        cartAdapter = CartAdapter(activity!!, getShortageDao!!, this)
        prescriptionList!!.adapter = prescriptionAdapter
        cartList!!.adapter = cartAdapter
        prescriptionAdapter!!.notifyDataSetChanged()
        cartAdapter!!.notifyDataSetChanged()
    }

    /**
     * Saves the remarks text to preferences so it survives leaving the screen; onResume writes it
     * back into the field.
     */
    override fun onPause() {
        super.onPause()
        manager!!.putString(activity, "myChemistRemarks", remarksEdit!!.text.toString())
    }

    /**
     * Runs every time the screen becomes visible. It marks the screen as top level, hides the
     * floating button (onStop shows it again), checks the shortage tab in the bottom navigation,
     * starts a new LoadShortageTask and restores the saved remarks. The navigation setup sits in a
     * try block, so a failure there is only printed.
     */
    override fun onResume() {
        super.onResume()
        Log.e("OnResume", "megyame")
        AppUtils.setCurrentScreen(8)
        (activity as NavigationActivity).setupActionBar(0, null)
        (activity as AppCompatActivity).supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_account_circle_black_24dp)
        AppUtils.setTopLevel(true)
        try {
            (activity as NavigationActivity).hideFab()
            val bottomNavigationView = (activity as NavigationActivity).bottomNavigation
            bottomNavigationView!!.menu.findItem(
                R.id.navigation_shortage
            ).isChecked = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        utils.setStartActivity(activity!!)
        // The fetch is asynchronous, so the remarks below are restored before any response
        // arrives.
        LoadShortageTask().execute()
        remarksEdit!!.setText(manager!!.getString(activity, "myChemistRemarks"))

    }

    override fun onStop() {
        super.onStop()
        (activity as NavigationActivity).showFab()
    }

    /**
     * Fetches the shortage list and stores it in the local database. doInBackground only builds
     * and enqueues the OkHttp call, so the task itself ends almost at once; the progress bar shown
     * in onPreExecute is hidden from the OkHttp callbacks instead of from onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    inner class LoadShortageTask : AsyncTask<Void, Void, Void>() {
        val fragment: OrderSummaryFragment
            get() = this@OrderSummaryFragment
        override fun onPreExecute() {
            super.onPreExecute()
            try {
                progressBar!!.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun doInBackground(vararg params: Void): Void? {
            try {
                val client = OkHttpClient.Builder()
                // A new client with an AuthInterceptor built from the activity is created for each
                // fetch.
                client.addInterceptor(AuthInterceptor(activity))
                val httpClient = client.build()
                val requestBuilder = Request.Builder()
                requestBuilder.url(getString(R.string.get_shortage_url))
                val request = requestBuilder.build()
                Log.e("Request", "run: " + request.method() + request.url())
                // Cancelling the previous call before replacing the field leaves only the newest
                // request tracked by call.
                if (call != null) {
                    call!!.cancel()
                }
                call = httpClient.newCall(request)

                call!!.enqueue(object : Callback {
                    // On a network failure only the progress bar is hidden, and the DAOs and views
                    // keep their previous contents; the ?. on activity skips the update when the
                    // fragment has no activity.
                    override fun onFailure(call: Call, e: IOException) {
                        activity?.runOnUiThread { progressBar!!.visibility = View.GONE }
                    }

                    // Runs on an OkHttp worker thread, so the DAO writes happen here and every
                    // view change is posted with runOnUiThread. The body must contain http.status
                    // and, when that is 200, both a prescriptions and an items array; a missing
                    // key throws JSONException, which the catch below only prints.
                    @Throws(IOException::class)
                    override fun onResponse(call: Call, response: Response) {
                        val body = response.body()
                        try {
                            val json = JSONObject(body!!.string())
                            Log.e("jsnn", json.toString())
                            val httpResult = json.getJSONObject("http")
                            val status = httpResult.getInt("status")
                            if (status == 200) {
                                val prescriptionsJsonArray = json.getJSONArray("prescriptions")
                                val itemsJsonArray = json.getJSONArray("items")
                                // count is set from the array length even when it is 0, so an
                                // empty prescriptions array hides the prescription cards on the
                                // next refreshView.
                                count = prescriptionsJsonArray.length()
                                if (prescriptionsJsonArray.length() > 0) {
                                    for (i in 0 until prescriptionsJsonArray.length()) {
                                        val jsonObject = prescriptionsJsonArray.getJSONObject(i)
                                        val shortagePresId = jsonObject.getLong("shortage_id")
                                        val drugName = jsonObject.getString("drug_name")
                                        // Type, image and category are fixed values, not read from
                                        // the response.
                                        val typeOfDrug = "normal"
                                        val imageLink = "http://via.placeholder.com/50x50"
                                        val categoryId = 0
                                        val prescriptionId = jsonObject.getLong("shortage_id")
                                        // Slots as ShortageListCallback fills them: drugName holds the shortage id, remarks
                                        // the image, requestDate the name shown.
                                        val shortagePresRecord = ShortagePresRecord(prescriptionId.toString(), "", "", "", "", "", "", "", imageLink, "", drugName, "", "", typeOfDrug, categoryId.toString(), "", false)
                                        // insertOrReplace adds or overwrites rows; nothing here
                                        // removes local rows that the server no longer lists.
                                        getShortagePresDao!!.insertOrReplace(shortagePresRecord)
                                    }
                                }
                                if (itemsJsonArray.length() > 0) {
                                    for (i in 0 until itemsJsonArray.length()) {
                                        val jsonObject = itemsJsonArray.getJSONObject(i)
                                        val shortageId = jsonObject.getLong("shortage_id")
                                        val drugName = jsonObject.getString("drug_name")
                                        val genericName = jsonObject.getString("generic_name")
                                        val variantId = jsonObject.getInt("variant_id")
                                        var form = ""
                                        // form is optional and defaults to an empty string; every
                                        // other key read here is required.
                                        if (jsonObject.has("form"))
                                        {
                                             form = jsonObject.getString("form")
                                        }
                                        val quantity = jsonObject.getInt("quantity")
                                        val imageLink = "http://via.placeholder.com/50x50"
                                        // The price stays a string; updateTotal parses it later
                                        // and counts an empty one as zero.
                                        val unitPrice = jsonObject.getString("price")
                                        // The shortage id, variant id and quantity are converted
                                        // to strings so they can be stored next to the price.
                                        val shortageRecord = ShortageRecord(shortageId.toString(), variantId.toString(), "", "", quantity.toString(), unitPrice, "", "", imageLink, "", drugName, "", "", form, "", genericName)
                                        getShortageDao!!.insertOrReplace(shortageRecord)
                                    }
                                }
                                // The total is computed before refreshView rebuilds the lists, and
                                // both read the DAO rows written just above.
                                activity!!.runOnUiThread {
                                    updateTotal()
                                    progressBar!!.visibility = View.GONE
                                    call!!.cancel()
                                    refreshView()
                                }
                            } else {
                                activity!!.runOnUiThread {
                                    call!!.cancel()
                                    progressBar!!.visibility = View.GONE
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

    }

    /**
     * Inflates the order summary layout, binds every view, opens the two DAOs from the
     * application's DaoSession and fills the address and chemist sections from preferences. It
     * then wires the login, signup, upload, add-medicine, address, place-order and prescription
     * toggle controls. The lists stay empty and the total layout stays hidden here; they are
     * filled only by refreshView once the LoadShortageTask started in onResume gets a response.
     */
    @SuppressLint("CutPasteId", "RestrictedApi", "SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.order_summary, container, false)
        (activity as AppCompatActivity).supportActionBar!!.hide()
        (activity as AppCompatActivity).supportActionBar!!.title = "Order Summary"
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        deleteProgress = view.findViewById(R.id.deleteProgress)
        this.manager = PrefsHelper()
        // The DAOs come from the application object, so this cast requires the app's Application
        // class to be AppController.
        daoSession = (activity!!.application as AppController).daoSession
        getShortageDao = daoSession!!.getShortageDao()
        getShortagePresDao = daoSession!!.getShortagePresDao()
        parentScroll = view.findViewById(R.id.parentScroll)
        parentRelative = view.findViewById(R.id.parent_relative)
        phoneView = view.findViewById(R.id.phone)
        totalLayout = view.findViewById(R.id.laytotal)
        deleteView = view.findViewById(R.id.btn_del)
        address1View = view.findViewById(R.id.address1)
        chemistLayout = view.findViewById(R.id.rvchemist)
        loginLayout = view.findViewById(R.id.loginsignup_layout)
        localityView = view.findViewById(R.id.locality)
        pincodeView = view.findViewById(R.id.pincode)
        cityView = view.findViewById(R.id.city)
        stateView = view.findViewById(R.id.state)
        countryView = view.findViewById(R.id.country)
        chemistArrowView = view.findViewById(R.id.chemistarrow)
        chemistNameView = view.findViewById(R.id.chemist_name)
        remarksEdit = view.findViewById(R.id.remarks)
        totalButton = view.findViewById(R.id.total)
        progressBar = view.findViewById(R.id.progressbar)
        placeOrderButton = view.findViewById(R.id.placeorder)
        addressCard = view.findViewById(R.id.address)
        cardLayout = view.findViewById(R.id.card)
        emptyLayout = view.findViewById(R.id.empty)
        savedAddressLayout = view.findViewById(R.id.rv)
        addAddressLayout = view.findViewById(R.id.rvaddress)
        linearCard = view.findViewById(R.id.linearcard)
        cartCard = view.findViewById(R.id.cart_card)
        scrollView = view.findViewById(R.id.scroll)
        loginButton = view.findViewById(R.id.login)
        signupButton = view.findViewById(R.id.signup)
        // The login and signup prompt is shown only when the Loggedin flag is false; refreshView
        // hides it again once data loads.
        if (!manager!!.getBoolean(activity, "Loggedin", false)) {
            loginLayout!!.visibility = View.VISIBLE
        } else
            loginLayout!!.visibility = View.GONE
        // Both buttons set the checkout-login flag before handing off to NavigationActivity.
        loginButton!!.setOnClickListener {
            try {
                utils.setCheckoutLogin(true)
                (activity as NavigationActivity).handleLoginRedirect()
            } catch (ee: Exception) {
                ee.printStackTrace()
            }
        }
        signupButton!!.setOnClickListener {
            try {
                utils.setCheckoutLogin(true)
                (activity as NavigationActivity).openSignup()
            } catch (ee: Exception) {
                ee.printStackTrace()
            }
        }
        uploadPrescriptionButton = view.findViewById(R.id.uploadpres)
        addMedicineButton = view.findViewById(R.id.addmedicine)
        // A referred user gets no arrow on the chemist row.
        if (manager!!.getBoolean(activity, "UserReferred", false)) {
            chemistArrowView!!.visibility = View.GONE
        }
        // The saved address is shown only when both myContactId and myAddress1 are non-empty; a
        // contact id with a blank address line still shows the add-address layout.
        if (manager!!.getString(activity, "myContactId").isNotEmpty()) {
            if (manager!!.getString(activity, "myAddress1").isNotEmpty()) {
                savedAddressLayout!!.visibility = View.VISIBLE
                addAddressLayout!!.visibility = View.GONE
                phoneView!!.text = manager!!.getString(activity, "myPhone")
                address1View!!.text = manager!!.getString(activity, "myAddress1")
                // Locality and landmark are joined with commas even when either value is blank.
                localityView!!.text = ", " + manager!!.getString(activity, "myLocality") + ", " + manager!!.getString(activity, "myLandmark")
                pincodeView!!.text = " " + manager!!.getString(activity, "myPincode")
                stateView!!.text = manager!!.getString(activity, "myState") + ","
                cityView!!.text = manager!!.getString(activity, "myCity")
            } else {
                savedAddressLayout!!.visibility = android.view.View.GONE
                addAddressLayout!!.visibility = android.view.View.VISIBLE
            }
        } else {
            savedAddressLayout!!.visibility = android.view.View.GONE
            addAddressLayout!!.visibility = android.view.View.VISIBLE
        }
        Log.e("MY_CHEMIST_NAME", " k " + manager!!.getString(activity, "myChemistName"))
        chemistNameView!!.text = AppUtils.capitalizeWords(manager!!.getString(activity, "myChemistName"))
        deleteView!!.setOnClickListener { Toast.makeText(activity, "Sorry this functionality will be added soon.", Toast.LENGTH_SHORT).show() }
        // Stored here so refreshView can pass it to ShortageAdapter and the button handlers below
        // can replace fragments.
        fragmentManager = activity!!.supportFragmentManager
        prescriptionCount = view.findViewById(R.id.prescriptioncount)
        dropdownButton = view.findViewById(R.id.dropdown)
        liftUpButton = view.findViewById(R.id.liftup)
        prescriptionList = view.findViewById<View>(R.id.pres_view) as RecyclerView
        // Prescriptions show in a two-column grid and cart items in a single column; both lists
        // keep up to 20 off-screen item views cached.
        prescriptionList!!.layoutManager = GridLayoutManager(activity, 2)
        prescriptionList!!.setItemViewCacheSize(20)
        prescriptionList!!.isDrawingCacheEnabled = true
        prescriptionList!!.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        cartList = view.findViewById<View>(R.id.cart_view) as RecyclerView
        cartList!!.layoutManager = LinearLayoutManager(activity)
        cartList!!.setItemViewCacheSize(20)
        cartList!!.isDrawingCacheEnabled = true
        cartList!!.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        totalLayout!!.visibility = View.GONE
        // Opens the upload screen in R.id.frame with from set to Checkout and adds it to the back
        // stack, so Back returns here; commitAllowingStateLoss lets the transaction run even after
        // the activity has saved its state.
        uploadPrescriptionButton!!.setOnClickListener {
            try {
                (activity as NavigationActivity).uploadFab?.visibility = View.GONE
                val bundle = Bundle()
                bundle.putString("from", "Checkout")
                val fragment = UploadFragment()
                fragment.arguments = bundle
                fragmentManager!!.beginTransaction().addToBackStack(null).replace(R.id.frame, fragment, "USER_PRESCRIPTION").commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Uses the same navigation for the medicine search, except that the floating button is
        // shown again first.
        addMedicineButton!!.setOnClickListener {
            try {
                (activity as NavigationActivity).uploadFab?.visibility = View.GONE
                (activity as NavigationActivity).showFab()
                val bundle = Bundle()
                bundle.putString("from", "Checkout")
                val searchFragment = SearchFragment()
                searchFragment.arguments = bundle
                fragmentManager!!.beginTransaction().addToBackStack(null).replace(R.id.frame, searchFragment, "SHORTAGE_ITEM").commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        addressCard!!.setOnClickListener(OpenAddressClickListener(this))
        chemistLayout!!.setOnClickListener { }
        // Submitting needs the Loggedin flag and hasItems from the last refreshView; a logged-out
        // tap only shows a message and sets the checkout-login flag.
        placeOrderButton!!.setOnClickListener {
            try {
                if (manager!!.getBoolean(activity, "Loggedin", false)) {
                    if (hasItems) {
                        placeOrder()
                    } else {
                        Toast.makeText(activity, "No items in the cart.", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(activity, "Please login to place the order.", Toast.LENGTH_SHORT).show()
                    utils.setCheckoutLogin(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The dropdown and lift-up buttons show and hide the prescription list, and exactly one of
        // them is visible after any tap.
        dropdownButton!!.setOnClickListener(ExpandClickListener(this))
        liftUpButton!!.setOnClickListener(HideDetailsListener(this))
        linearCard!!.setOnClickListener(ToggleDetailsListener(this))
        return view
    }

    /**
     * Sends a delete request for the shortage ids in sid. Each array element becomes a form field,
     * so [7, 9] gives sid[0]=7 and sid[1]=9. The form is handed to ChemistInterceptor rather than
     * set on the request here, and because the call is enqueued, doInBackground returns at once
     * and the response is handled on an OkHttp thread.
     */
    @SuppressLint("StaticFieldLeak")
    inner class DeleteShortageTask(private val context: Context, private val sid: JSONArray) : AsyncTask<Void, Void, Void>() {

        override fun onPreExecute() {
            super.onPreExecute()
            deleteProgress!!.visibility = View.VISIBLE
        }

        override fun doInBackground(vararg voids: Void): Void? {
            try {
                val formBody = FormBody.Builder()
                for (i in 0 until sid.length()) {
                    formBody.add("sid[" + i + "]", "" + sid.get(i).toString())
                }
                val params = formBody.build()
                val client = OkHttpClient.Builder()
                client.addInterceptor(ChemistInterceptor(context, params))
                val httpClient = client.build()
                val requestBuilder = Request.Builder()
                requestBuilder.url(context.resources.getString(R.string.deleteShortage))
                val request = requestBuilder.build()
                Log.e("onBoardRequest", "Onboard Request: " + request.method() + "      " + request.body())

                try {
                    httpClient.newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {

                        }

                        @Throws(IOException::class)
                        override fun onResponse(call: Call, response: Response) {
                            val body = response.body()
                            try {
                                val json = JSONObject(Objects.requireNonNull(body!!.string()))
                                Log.e("jsnn", json.toString())
                                val httpResult = json.getJSONObject("http")
                                val status = httpResult.getInt("status")
                                if (status == 200) {
                                    activity!!.runOnUiThread {
                                        progressBar!!.visibility = View.GONE
                                    }
                                } else {
                                    activity!!.runOnUiThread {
                                        progressBar!!.visibility = View.GONE
                                    }
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }
    }

    /**
     * Builds the order's sid list from the drugName field of every record in shortageItems and
     * prescriptionItems, as last loaded by refreshView, then starts PlaceOrderTask with the stored
     * chemist and contact ids. For example, two cart items and one prescription give an array of
     * three, sent as sid[0] to sid[2] with the prescription last.
     */
    fun placeOrder() {
        Log.e("ORDERPLACE", "aagya")
        val contactId = manager!!.getString(activity, "myContactId")
        val chemistId = manager!!.getString(activity, "myChemistId")
        val presDrugName = arrayOfNulls<String>(prescriptionItems.size)
        val shortDrugName = arrayOfNulls<String>(shortageItems.size)
        // Sized for both lists so that the two copy loops below fill it exactly, with no null
        // slots left over.
        val drugName = arrayOfNulls<String>(shortageItems.size + prescriptionItems.size)
        for (i in shortageItems.indices) {
            shortDrugName[i] = shortageItems[i].drugName
        }
        for (i in prescriptionItems.indices) {
            presDrugName[i] = prescriptionItems[i].drugName
        }
        // shortage items first, then prescription items
        var index = 0
        for (item in shortDrugName) {
            drugName[index] = item
            index++
        }
        for (item in presDrugName) {
            drugName[index] = item
            index++
        }
        PlaceOrderTask(activity!!, chemistId, contactId, drugName).execute()
    }

    /**
     * Posts the order with every entry of sid as sid[i], followed by chemist_id, contact_id and
     * the current remarks text, through a ChemistInterceptor that is given the form. The
     * place-order button is disabled in onPreExecute, and nothing in this class enables it again.
     */
    @SuppressLint("StaticFieldLeak")
    inner class PlaceOrderTask(private val context: Context, private val chemistId: String, private val contactId: String, private val sid: Array<String?>) : AsyncTask<Void, Void, Void>() {
        /**
         * Written only through setResponse; this class never reads it.
         */
        private var response: JSONObject? = null
        val fragment: OrderSummaryFragment
            get() = this@OrderSummaryFragment

        fun setResponse(response: JSONObject?) {
            this.response = response
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Disabling the button stops a second tap from starting another order while this one
            // is pending.
            placeOrderButton!!.text = "Placing..."
            placeOrderButton!!.isEnabled = false
        }

        override fun doInBackground(vararg voids: Void): Void? {
            try {
                val formBody = FormBody.Builder()
                for (i in sid.indices) {
                    formBody.add("sid[$i]", sid[i])
                }
                formBody.add("chemist_id", chemistId)
                formBody.add("contact_id", contactId)
                // The remarks are read when the request is built, so text typed after tapping
                // place order is not sent.
                formBody.add("remarks", remarksEdit!!.text.toString())
                val params = formBody.build()
                val client = OkHttpClient.Builder()
                client.addInterceptor(ChemistInterceptor(activity, params))
                val httpClient = client.build()
                val requestBuilder = Request.Builder()
                requestBuilder.url(getString(R.string.order_place_url))
                val request = requestBuilder.build()
                Log.e("onBoardRequest", "Onboard Request: " + request.method() + "      " + request.body())

                try {
                    // OrderCallback reads the order id; an empty id means the order was not placed.
                    httpClient.newCall(request).enqueue(OrderCallback(this, kotlin.jvm.internal.Ref.ObjectRef<String>().apply { element = "" }))
                    return null
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }
    }
}

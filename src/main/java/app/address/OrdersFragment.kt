package app.address

import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.cart.OrderManagementAdapter
import app.model.Order
import app.network.AuthInterceptor
import app.prefs.PrefsHelper
import com.evritia.consumerapp.R
import com.evritia.consumerapp.ui.activities.NavigationActivity
import com.evritia.consumerapp.utility.AppUtils
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * "My Orders": the customer's orders from get_all_orders, one page at a time. OrdersPageCallback
 * appends each page to orders, ListUpdateRunnable shows it, and PaginationScrollListener asks for
 * the next page at the list end. Without a login only the login/signup prompt is shown.
 */
class OrdersFragment : Fragment() {
    var prefs: PrefsHelper? = null
    // last_page of the latest reply, and the page most recently asked for
    var lastPage = 1
    var loadedPage = 1
    var loadedCount = 0
    // "status" of the latest reply
    var status: String? = null
    // false once a page comes back shorter than a full page
    var hasMore: Boolean? = true
    // false while a page is on its way
    var canLoadMore = false
    val orders: MutableList<Order> = ArrayList()
    var recyclerView: RecyclerView? = null
    var emptyLayout: View? = null
    var progressBar: ProgressBar? = null
    var loadingLayout: LinearLayout? = null
    var orderAdapter: OrderManagementAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_orders, container, false)
        prefs = PrefsHelper()
        recyclerView = view.findViewById(R.id.orderlist)
        emptyLayout = view.findViewById(R.id.empty)
        progressBar = view.findViewById(R.id.progressbar)
        loadingLayout = view.findViewById(R.id.loading)
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        orderAdapter = OrderManagementAdapter(activity, orders)
        recyclerView!!.adapter = orderAdapter
        recyclerView!!.addOnScrollListener(PaginationScrollListener(this))
        view.findViewById<View>(R.id.login).setOnClickListener(OpenLoginClickListener(this))
        view.findViewById<View>(R.id.signup).setOnClickListener(OrdersSignupClickListener(this))

        if (prefs!!.getBoolean(activity, "Loggedin", false)) {
            // Orders already held (coming back from an order's details) are shown without a new
            // request.
            if (orders.isEmpty()) LoadOrdersTask(1).execute()
        } else {
            view.findViewById<View>(R.id.loginsignup_layout).visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        AppUtils.setCurrentScreen(6)
        (activity as NavigationActivity).setupActionBar(3, null)
        (activity as NavigationActivity).showBottomNav()
        (activity as NavigationActivity).bottomNavigation!!.menu.findItem(R.id.navigation_myorders).isChecked = true
    }

    /**
     * Requests one page of orders; OrdersPageCallback handles the reply.
     */
    inner class LoadOrdersTask(private val page: Int) : AsyncTask<Void, Void, Void>() {

        override fun onPreExecute() {
            super.onPreExecute()
            if (page == 1) progressBar!!.visibility = View.VISIBLE
        }

        override fun doInBackground(vararg params: Void): Void? {
            try {
                val client = OkHttpClient.Builder()
                    .addInterceptor(AuthInterceptor(activity))
                    .build()
                // get_all_orders already ends with its query mark, so the page is added with "&".
                val request = Request.Builder()
                    .url(getString(R.string.get_all_orders) + "&page=" + page)
                    .build()
                client.newCall(request).enqueue(OrdersPageCallback(this@OrdersFragment))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}

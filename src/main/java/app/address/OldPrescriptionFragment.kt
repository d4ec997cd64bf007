/*
 * Shows a two-column grid of the user's old prescriptions, loaded page by page from the server.
 * LoadPageTask enqueues an OkHttp request via loadPage. OldPresResponseCallback stores the reply's
 * rows in the OLDPresDao table and sets status, lastPage and hasMore. ShowOldPrescriptionsRunnable
 * then calls appendPrescriptions on the UI thread to move up to 12 stored rows into prescriptions,
 * the list the adapter draws. The loading flag is false while a page is in flight and true again
 * once it is shown.
 */
package app.address

import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import app.cart.OldPrescriptionAdapter
import app.network.AuthInterceptor
import app.prefs.PrefsHelper
import com.evritia.consumerapp.R
import com.evritia.consumerapp.db.DaoSession
import com.evritia.consumerapp.db.ImagesUriDao
import com.evritia.consumerapp.db.OLDPresDao
import com.evritia.consumerapp.db.OldPres
import com.evritia.consumerapp.ui.activities.NavigationActivity
import com.evritia.consumerapp.utility.AppController
import com.evritia.consumerapp.utility.AppUtils
import okhttp3.OkHttpClient
import okhttp3.Request

class OldPrescriptionFragment : Fragment() {
    private var prescriptionList: RecyclerView? = null
    private var adapter: OldPrescriptionAdapter? = null
    private var loadingLayout: LinearLayout? = null
    private var prefs: PrefsHelper? = null
    private var listLayout: RelativeLayout? = null
    private var emptyLayout: RelativeLayout? = null
    private var appDatabase: DaoSession? = null
    private var oldPresDao: OLDPresDao? = null
    private var progressBar: ProgressBar? = null
    private var parentLayout: RelativeLayout? = null
    private var fragmentManager: FragmentManager? = null
    private var imagesUriDao: ImagesUriDao? = null
    private var cache: HashMap<*, *>? = null
    private var status = ""
    /**
     * Nullable and starts true. OldPresResponseCallback sets it false when a page brings fewer
     * than 12 rows.
     */
    private var hasMore: Boolean? = true
    private var currentPage = 1
    /**
     * Updated from each reply's last_page, falling back to 1 when the reply lacks it.
     */
    private var lastPage = 1
    /**
     * Cleared in LoadPageTask.onPreExecute and set back to true by ShowOldPrescriptionsRunnable after the
     * rows are shown.
     */
    internal var loading = true
    /**
     * The same list object is handed to the adapter, so items are changed in place and the adapter
     * must be notified afterwards.
     */
    private var prescriptions: MutableList<OldPres> = ArrayList()


    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

    }


    override fun onStart() {
        super.onStart()
        try {
            AppUtils.setTopLevel(false)
            (context as NavigationActivity).supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
            (activity as NavigationActivity).showBottomNav()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        AppUtils.setCurrentScreen(21)


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        val root = inflater.inflate(R.layout.old_prescription_layout, container, false)
        // A static view held by NavigationActivity; !! throws if it has not been set.
        val textTitle = NavigationActivity.ViewRefs.titleTextView
        textTitle!!.text = "Old Prescriptions"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window = activity!!.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        val application = activity!!
            .application as AppController
        // The DAO session comes from the application object, so the table's rows outlive this
        // fragment instance.
        appDatabase = application.daoSession
        oldPresDao = appDatabase!!.getOldPresDao()
        imagesUriDao = appDatabase!!.getImagesUriDao()
        fragmentManager = activity!!.supportFragmentManager
        loadingLayout = root.findViewById(R.id.loading) as LinearLayout
        loadingLayout!!.setVisibility(View.GONE)
        listLayout = root.findViewById(R.id.parent1) as RelativeLayout
        emptyLayout = root.findViewById(R.id.parent2) as RelativeLayout
        progressBar = root.findViewById(R.id.progressbar) as ProgressBar
        parentLayout = root.findViewById(R.id.parent) as RelativeLayout
        prefs = PrefsHelper()
        prescriptionList = root.findViewById(R.id.old_pres) as RecyclerView
        prescriptionList!!.setLayoutManager(
            GridLayoutManager(
                activity,
                2
            )
        )
        prescriptionList!!.setItemAnimator(DefaultItemAnimator())
        prescriptionList!!.setItemViewCacheSize(20)
        prescriptionList!!.isDrawingCacheEnabled = true
        prescriptionList!!.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        adapter = OldPrescriptionAdapter(
            activity,
            prescriptions,
            this,
            parentLayout,
            fragmentManager
        )
        prescriptionList!!.setAdapter(adapter)
        prescriptionList!!.addOnScrollListener(PagingScrollListener(this))
        // The list field survives when the view is recreated from the back stack, so a non-empty
        // list skips the reload and the adapter reuses its rows.
        if (prescriptions.size == 0) {
            LoadPageTask(1).execute()
            currentPage = 1
        }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()

    }

    fun clearCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }

    /**
     * A new OkHttpClient with AuthInterceptor is built per call. The request is enqueued, so this
     * returns at once and the reply reaches OldPresResponseCallback on an OkHttp thread; errors
     * while building it are only printed.
     */
    fun loadPage(page: Int) {
        try {
            val clientBuilder = OkHttpClient.Builder()
            clientBuilder.addInterceptor(AuthInterceptor(activity))
            val client = clientBuilder.build()
            val requestBuilder = Request.Builder()
            // The page is appended as "&page=N", so the old_pres_api string must already contain a
            // query part.
            requestBuilder.url(getString(R.string.old_pres_api) + "&page=" + page)
            val request = requestBuilder.build()

            Log.e("requestOrders", request.url().toString() + "@@@@@@" + request.body())
            client.newCall(request).enqueue(OldPresResponseCallback(this, page))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * onPreExecute runs on the UI thread and prepares the views. doInBackground only enqueues the
     * request, so the task finishes before the reply arrives.
     */
    inner class LoadPageTask(private val page: Int) : AsyncTask<Void, Void, Void?>() {

        override fun doInBackground(vararg params: Void): Void? {
            loadPage(page)
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()
            progressBar!!.visibility = View.VISIBLE
            loading = false
            adapter!!.notifyDataSetChanged()
            // Only page 0 clears the list and table here. For page 1 the clearing happens in
            // OldPresResponseCallback once rows arrive.
            if (page == 0) {
                prescriptions.clear()

                oldPresDao!!.deleteAll()

            }
        }
    }


    /**
     * These accessors let OldPresResponseCallback and ShowOldPrescriptionsRunnable update paging state and
     * views.
     */
    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    fun setLastPage(lastPage: Int) {
        this.lastPage = lastPage
    }

    /**
     * Copies rows from the table into the shown list, starting at the list's current size. For
     * example, with 12 shown and 20 stored, i runs from 12 to 23: rows 12 to 19 are added, and the
     * last four passes add nothing, leaving 20.
     */
    fun appendPrescriptions() {
        val stored = ArrayList<OldPres>()
        // Reloads the whole table on each call, so the order returned by loadAll decides which
        // rows come next.
        stored.addAll(oldPresDao!!.loadAll())
        var i = prescriptions.size
        // Show at most 12 more stored prescriptions per call
        val end = prescriptions.size + 12
        while (i < end) {
            // While rows are being added, i and the list size grow together, so stored[i] is
            // always the next unseen row.
            if (prescriptions.size < stored.size)
                prescriptions.add(stored.get(i))
            i++
        }


    }

    fun getHasMore(): Boolean? {
        return hasMore
    }

    fun getCurrentPage(): Int {
        return currentPage
    }

    fun getLastPage(): Int {
        return lastPage
    }

    fun getLoadingLayout(): LinearLayout? {
        return loadingLayout
    }

    fun getAdapter(): OldPrescriptionAdapter? {
        return adapter
    }

    /**
     * Returns the live list, not a copy; OldPresResponseCallback clears it directly on a
     * first-page reply.
     */
    fun getPrescriptions(): MutableList<OldPres> {
        return prescriptions
    }

    fun getOldPresDao(): OLDPresDao? {
        return oldPresDao
    }


    fun getListLayout(): RelativeLayout? {
        return listLayout
    }

    fun getEmptyLayout(): RelativeLayout? {
        return emptyLayout
    }

    fun getProgressBar(): ProgressBar? {
        return progressBar
    }

    fun getStatus(): String {
        return status
    }

    fun setHasMore(hasMore: Boolean?) {
        this.hasMore = hasMore
    }

    /**
     * Stored as given. OldPresResponseCallback loads rows only when the status contains "true".
     */
    fun setStatus(status: String) {
        this.status = status
    }


}

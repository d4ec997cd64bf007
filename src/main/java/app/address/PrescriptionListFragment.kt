/*
 * Shows the previous prescriptions for one order in a three-column grid whose adapter wraps the
 * prescriptions list. onCreateView wires the views and DAOs, then runs PrescriptionLoadTask. On
 * the main thread that task clears the list and shows the progress bar. In the background it
 * enqueues an OkHttp call handled by PrescriptionLoadCallback(this). The load runnables reach the
 * fragment through that callback and use progressBar, prescriptionDao, prescriptions and adapter,
 * so these fields are public and must be assigned before the task runs.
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
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import app.cart.UploadAdapter
import app.network.AuthInterceptor
import app.prefs.PrefsHelper
import com.evritia.consumerapp.R
import com.evritia.consumerapp.db.DaoSession
import com.evritia.consumerapp.db.ImagesUriDao
import com.evritia.consumerapp.db.OLDPresListDao
import com.evritia.consumerapp.db.OldPresList
import com.evritia.consumerapp.ui.activities.NavigationActivity
import com.evritia.consumerapp.utility.AppController
import com.evritia.consumerapp.utility.AppUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException

class PrescriptionListFragment : Fragment() {

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: UploadAdapter
    private lateinit var prefs: PrefsHelper
    private lateinit var parentLayout: RelativeLayout
    private lateinit var appDatabase: DaoSession
    lateinit var prescriptionDao: OLDPresListDao
    lateinit var progressBar: ProgressBar
    private lateinit var fragmentManager: FragmentManager
    lateinit var imagesUriDao: ImagesUriDao
    private var cache: HashMap<*, *>? = null
    private val initialized = true
    var status: String = ""
    /**
     * The adapter holds this same list instance, so appending rows and calling
     * notifyDataSetChanged is enough to show them; the list must never be replaced.
     */
    val prescriptions = mutableListOf<OldPresList>()
    private var pageNumber = 1
    private var pageSize = 1
    private var loaded: Boolean? = true


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Errors in the back-arrow and bottom-nav setup are only logged, so AppUtils.currentScreen is
     * still set to 20 when that setup throws.
     */
    override fun onResume() {
        super.onResume()
        try {
            // Set first in the try, so it is already false even if a later cast or null check
            // throws.
            AppUtils.isTopLevel=false
            (context as NavigationActivity).appBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
            (activity as NavigationActivity).showBottomNav()
        }
        catch (e:Exception){
            e.printStackTrace()
        }
        AppUtils.currentScreen=20
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.old_pres_list, container, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        // prescriptionDao, progressBar and adapter are all assigned before PrescriptionLoadTask
        // runs, because onPreExecute and the load runnables use them at once.
        appDatabase = (activity!!.application as AppController).daoSession
        prescriptionDao = appDatabase.oldPresListDao
        imagesUriDao = appDatabase.imagesUriDao
        fragmentManager = activity!!.supportFragmentManager
        parentLayout = root.findViewById<View>(R.id.parent) as RelativeLayout
        progressBar = root.findViewById<View>(R.id.progressbar) as ProgressBar
        prefs = PrefsHelper()
        // Stored in the companion object, so getSelectButton returns the button of whichever
        // fragment instance created its view last.
        selectButton = root.findViewById<View>(R.id.select) as Button
        recyclerView = root.findViewById<View>(R.id.old_pres) as RecyclerView
        // Three columns: eleven prescriptions, for example, fill three full rows and a fourth row
        // with two items.
        recyclerView.setLayoutManager(GridLayoutManager(activity, 3))
        recyclerView.setItemAnimator(DefaultItemAnimator())
        recyclerView.setItemViewCacheSize(20)
        recyclerView.setDrawingCacheEnabled(true)
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
        adapter = UploadAdapter(activity, prescriptions, fragmentManager, parentLayout)
        recyclerView.setAdapter(adapter)
        PrescriptionLoadTask().execute()
        selectButton!!.setOnClickListener(UploadSelectedClickListener(this))
        return root
    }

    /**
     * onPreExecute runs on the main thread before doInBackground. Clearing there gives every load
     * an empty list, which the runnables rely on because they append DAO rows.
     */
    inner class PrescriptionLoadTask: AsyncTask<Void, Void, Void>(){
        override fun doInBackground(vararg params: Void?): Void? {
            // This only enqueues the network call, so the background step finishes at once and the
            // actual response arrives later on OkHttp's callback.
            loadPrescriptions()
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()
            progressBar.visibility = View.VISIBLE
            prescriptions.clear()
        }
    }

    /**
     * A new client with an AuthInterceptor is built on every call.
     */
    fun loadPrescriptions(){
        try {
            val client = OkHttpClient.Builder().apply {
                addInterceptor(AuthInterceptor(activity))
            }.build()
            val request = Request.Builder().apply {
                // If arguments is null, the !! throws and the outer catch only logs it. The request
                // is then never sent and the progress bar stays visible.
                url("${getString(R.string.old_pres_api)}&order_id=${arguments!!.getString("order_id")}")
            }.build()
            Log.e("Prescription Request", "${request.url().toString()}@@@@@@${request.method()}")
            try {
                // the response is handled asynchronously by the callback
                client.newCall(request).enqueue(PrescriptionLoadCallback(this))
            }
            catch (e: JSONException){
                e.printStackTrace()
            }
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * With cache null, the safe call makes this a no-op.
     */
    fun clearCache(){
        cache?.clear()
    }

    companion object {

        /**
         * Shared by every instance of the fragment and overwritten on each onCreateView.
         */
        private var selectButton: Button? = null
        fun getSelectButton() = selectButton

    }

}

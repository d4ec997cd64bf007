package app.address

import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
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
import org.json.JSONException

/**
 * Shows the rows for one order in a three-column grid. PrescriptionLoadTask only sends the
 * request; the list is filled later from prescriptionDao by the response callback.
 */
class PrescriptionListFragment : android.support.v4.app.l() {

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: UploadAdapter
    private lateinit var helper: PrefsHelper
    private lateinit var parentLayout: RelativeLayout
    private lateinit var appDatabase: DaoSession
    lateinit var prescriptionDao: OLDPresListDao
    lateinit var progressBar: ProgressBar
    private lateinit var fragmentManager: android.support.v4.app.r
    lateinit var imagesUriDao: ImagesUriDao
    private var cache: HashMap<*, *>? = null
    private val initialized = true
    var orderCode: String = ""
    val prescriptions = mutableListOf<OldPresList>()
    private var pageNumber = 1
    private var pageSize = 1
    private var loaded: Boolean? = true


    override fun M() {
        super.M()
    }

    override fun Q() {
        super.Q()
    }

    /**
     * Errors in the back-arrow and bottom-nav setup are only logged, so AppUtils.counterG is still
     * set to 20 when that setup throws.
     */
    override fun R() {
        super.R()
        try {
            AppUtils.flagD=false
            (m() as NavigationActivity).actionBar_2!!.b(R.drawable.ic_arrow_back_white_24dp)
            (f() as NavigationActivity).showBottomNav()
        }
        catch (e:Exception){
            e.printStackTrace()
        }
        AppUtils.counterG=20
    }

    override fun a(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.old_pres_list, container, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            f()!!.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        appDatabase = (f()!!.application as AppController).database
        prescriptionDao = appDatabase.oldPresListDao
        imagesUriDao = appDatabase.imagesUriDao
        fragmentManager = f()!!.d()
        parentLayout = root.findViewById<View>(R.id.parent) as RelativeLayout
        progressBar = root.findViewById<View>(R.id.progressbar) as ProgressBar
        helper = PrefsHelper()
        selectButton = root.findViewById<View>(R.id.select) as Button
        recyclerView = root.findViewById<View>(R.id.old_pres) as RecyclerView
        recyclerView.setLayoutManager(GridLayoutManager(f(), 3))
        recyclerView.setItemAnimator(android.support.v7.widget.fa())
        recyclerView.setItemViewCacheSize(20)
        recyclerView.setDrawingCacheEnabled(true)
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
        adapter = UploadAdapter(f(), prescriptions, fragmentManager, parentLayout)
        recyclerView.setAdapter(adapter)
        // Must run after progressBar is bound, because onPreExecute runs on this thread right away
        // and touches it.
        PrescriptionLoadTask().execute()
        // selectButton lives in the companion object, so every instance shares it and
        // getSelectButton returns the button from the most recently created view.
        selectButton!!.setOnClickListener(ShowAddressClickListener2(this))
        return root
    }

    inner class PrescriptionLoadTask: AsyncTask<Void, Void, Void>(){
        override fun doInBackground(vararg params: Void?): Void? {
            loadPrescriptions()
            return null
        }

        /**
         * Clearing here, before the fetch, keeps an earlier load's rows from being duplicated when
         * the callback appends the DAO contents.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            progressBar.visibility = View.VISIBLE
            prescriptions.clear()
        }
    }

    /**
     * Runs on the AsyncTask background thread. The task ends once the call is handed off, so the
     * progress bar stays visible until the callback hides it.
     */
    fun loadPrescriptions(){
        try {
            val client = f.F.a_2().apply {
                a(AuthInterceptor(f()))
            }.a()
            val request = f.I.a_2().apply {
                // If k() returns null, the !! throws and the outer catch only logs it. The request
                // is then never sent and the progress bar stays visible.
                b("${a(R.string.old_pres_api)}&order_id=${k()!!.getString("order_id")}")
            }.a()
            Log.e("Prescription Request", "${request.g().toString()}@@@@@@${request.c()}")
            try {
                // the response is handled asynchronously by the callback
                client.a(request).a(SearchResponseCallback(this))
            }
            catch (e: JSONException){
                e.printStackTrace()
            }
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun O() {
        super.O()
        clearCache()
    }

    fun clearCache(){
        cache?.clear()
    }

    companion object {

        private var selectButton: Button? = null
        fun getSelectButton() = selectButton

    }

}

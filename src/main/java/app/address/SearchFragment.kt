/*
 * Shows a medicine search screen made of a SearchView, a RecyclerView over the items list, a
 * progress bar and an optional voice button. onViewCreated wires the views and hands this fragment
 * to separate listener objects for back, query text, voice and scrolling. Searches go through
 * MedicineSearchTask, which builds an authenticated OkHttp request from a query and an offset. It
 * cancels the call held in currentCall and then enqueues the new one. Voice input returns through
 * onActivityResult, which starts a first-page search from the top recognised phrase.
 */
package app.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.cart.MedicineSearchAdapter
import app.model.CustomerForm
import app.network.AuthInterceptor
import app.prefs.PrefsHelper
import app.view.ids.animation.FadeItemAnimator
import com.evritia.consumerapp.R
import com.evritia.consumerapp.ui.activities.NavigationActivity
import com.evritia.consumerapp.utility.AppUtils
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

class SearchFragment : Fragment() {

    var searchView: SearchView? = null
    var progressBar: ProgressBar? = null
    var loadingLayout: LinearLayout? = null
    var pageIndex = 0
    var voiceActive: Boolean = false
    var pendingAction: Runnable? = null
    private var backButton: TextView? = null
    var adapter: MedicineSearchAdapter? = null
    private var voiceResults: ArrayList<String>? = null
    /**
     * Holds the latest search call, so the next MedicineSearchTask can cancel it before starting
     * its own.
     */
    var currentCall: Call? = null
    private var cache: HashMap<Any, Any>? = null
    var query = ""
    private val debounceMillis: Long = 1000
    /**
     * Matched in onActivityResult to pick out speech recognition results from other activity
     * results.
     */
    private var voiceRequestCode = 542
    var loadEnabled: Boolean = true
    var handler = Handler()
    /**
     * Passed to the adapter in onViewCreated and cleared in onActivityResult before a voice
     * search.
     */
    val items: MutableList<CustomerForm> = ArrayList<CustomerForm>()
    val manager = PrefsHelper()
    var searchActive: Boolean = true

    /**
     * The activity must be a NavigationActivity, or the cast throws; onStart hid the action bar,
     * and leaving calls setupActionBar with 0 and null.
     */
    override fun onPause() {
        super.onPause()
        (activity as NavigationActivity).setupActionBar(0, null)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Sets the shared currentScreen value to 1 while this screen is visible.
        AppUtils.currentScreen = 1
        (activity as NavigationActivity).supportActionBar!!.hide()
    }

    fun speak() {
        startSpeechRecognition()
    }

    fun startSpeechRecognition() {
        // The free-form model accepts any phrase; the result comes back to onActivityResult under
        // voiceRequestCode.
        val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice recognition Demo...")
        startActivityForResult(speechIntent, voiceRequestCode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on API 19 and above only, and lays the screen out inside the normal window bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity!!.window.clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        progressBar = view.findViewById(R.id.progressbar) as ProgressBar?
        searchView = view.findViewById(R.id.search_ch) as SearchView?
        backButton = view.findViewById(R.id.bak) as TextView?
        loadingLayout = view.findViewById(R.id.loading) as LinearLayout?
        searchView?.performClick()
        // Keeps the search field expanded rather than collapsed to an icon.
        searchView?.setIconifiedByDefault(false)
        searchView?.requestFocus()
        val recyclerView = view.findViewById(R.id.recyclerview) as RecyclerView
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = FadeItemAnimator()
        recyclerView.adapter = MedicineSearchAdapter(activity!!, this.items)
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the soft keyboard open so typing can start without a tap on the field.
        imm.toggleSoftInputFromWindow(searchView?.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0)
        searchView?.requestFocus()
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        backButton?.setOnClickListener(SearchBackClickListener(this))
        searchView?.setOnQueryTextListener(SearchQueryListener(this, recyclerView))
        val speakButton = view.findViewById(R.id.speakbutton) as Button
        // Without a recognition service the speak button is hidden, so it can't be tapped.
        val recognitionAvailable = SpeechRecognizer.isRecognitionAvailable(activity)
        if (!recognitionAvailable) {
            speakButton.visibility = View.GONE
        }
        speakButton.setOnClickListener(SpeakClickListener(this))
        // The scroll listener gets the input method manager along with the fragment.
        recyclerView.addOnScrollListener(ScrollPagingListener(this, imm))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, speechData: Intent?) {
        // A cancelled or failed recognition leaves the list and the search box unchanged.
        if (requestCode == voiceRequestCode && resultCode == Activity.RESULT_OK) {
            voiceResults = speechData?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            items.clear()
            voiceActive = true
            // For results ["aspirin", "asprin"] the query is "aspirin"; setQuery shows it without
            // submitting, because of false, and the task fetches offset 0.
            val query = voiceResults?.get(0)
            searchView?.setQuery(voiceResults?.get(0) + "", false)
            // Offset 0 requests the first page and shows the progress bar.
            MedicineSearchTask(0, query).execute()
        }
        super.onActivityResult(requestCode, resultCode, speechData)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is dropped with the view.
        clearCache()
    }

    fun clearCache() {
        // Does nothing while cache is still null.
        cache?.clear()
    }

    /**
     * offset is sent as the "from" value of the request. It is 0 for a fresh search, which is the
     * only case that shows the progress bar.
     */
    inner class MedicineSearchTask(internal var offset: Int, val query: String?) : AsyncTask<Void, Void, Void>() {
        /**
         * Exposes the enclosing fragment to whoever holds this task, such as the
         * MedicineSearchCallback built with it.
         */
        val owner: SearchFragment
            get() = this@SearchFragment

        override fun onPreExecute() {
            super.onPreExecute()
            // Later pages, with a nonzero offset, load without the progress bar.
            if (offset == 0) {
                progressBar?.visibility = View.VISIBLE
            }
        }

        // Cancels any search still running and enqueues a new medicine search request.
        override fun doInBackground(vararg params: Void?): Void? {
            try {
                val httpClientBuilder = OkHttpClient.Builder()
                // A new client with the auth interceptor is built for each search.
                httpClientBuilder.addInterceptor(AuthInterceptor(this@SearchFragment.activity))
                val client = httpClientBuilder.build()
                val chemistId = manager.getString(this@SearchFragment.activity, "myChemistId")
                var cid: String = ""
                // The cid parameter is added only when a chemist id is stored and the UserReferred
                // flag is true; for id "C12" it becomes "&cid=C12".
                if (!chemistId.isEmpty() && manager.getBoolean(this@SearchFragment.activity, "UserReferred", false)) {
                    cid = "&cid=" + chemistId
                }

                val builder = Request.Builder()
                // For query "para" and offset 20 the URL is the medicine_url string plus
                // "query=para&from=20", followed by any cid part.
                builder.url(getString(R.string.medicine_url) + "query=" + query + "&from=" + offset+cid)
                val request = builder.build()
                Log.e("Book", "medicine: " + request.url() + request.method())
                // Cancelling first means that, at any time, currentCall refers only to the newest
                // request.
                this@SearchFragment.currentCall?.cancel()
                this@SearchFragment.currentCall = client.newCall(request)
                // enqueue returns at once. The task then finishes while the response is still
                // pending, and MedicineSearchCallback handles it.
                this@SearchFragment.currentCall!!.enqueue(MedicineSearchCallback(this))
            } catch (e: Exception) {
                // Any exception here is only printed, and then no request is enqueued.
                e.printStackTrace()
            }

            // The task has no result of its own, because the response arrives later through the
            // enqueued callback.
            return null
        }


    }


}

/*
 * Phone-number entry screen. onViewCreated hides the action bar, looks up a Firebase dynamic link
 * on the activity intent, and wires the get-started button to CheckUsageTask. onResume then
 * refills state from PrefsHelper, so manager has to be set in onViewCreated before that point. It
 * also picks the logo layout and, if a referral code is saved, starts ReferralTask. The three
 * AsyncTask inner classes only build and enqueue an OkHttp call on their worker thread. Each reply
 * goes to a separate callback class that reaches back into this fragment through the task.
 */
package app.address

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.prefs.PrefsHelper
import app.view.ids.ViewIds
import com.evritia.consumerapp.BuildConfig
import com.evritia.consumerapp.R
import com.evritia.consumerapp.utility.AppUtils
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

@SuppressLint("StaticFieldLeak")
class IntroFragment : Fragment() {
    /**
     * Assigned in onViewCreated; onResume and the callbacks read it, so any earlier access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var manager: PrefsHelper
    /**
     * Holds the referral request in flight, so ReferralTask can cancel the previous one before
     * replacing it.
     */
    var call: okhttp3.Call? = null
    /**
     * Loaded from prefs in onResume; an empty value makes updateLogoLayout show the image logo
     * instead of the name.
     */
    var chemistName = ""
    /**
     * Loaded from prefs in onResume; a non-empty value makes onResume start ReferralTask.
     */
    var referralCode: String = ""
    var appUtils = AppUtils()

    /**
     * Starts the SMS Retriever client for the host activity. Both outcomes go to no-op listeners,
     * so nothing here reacts to success or failure. It throws NullPointerException when the
     * fragment has no activity.
     */
    fun handleDynamicLink() {
        Log.e("CALL_SMS_HUA", " ohhoo ")
        val task = com.google.android.gms.auth.api.phone.SmsRetriever.getClient(activity ?: throw NullPointerException()).startSmsRetriever()
        task.addOnSuccessListener(EmptySuccessListener)
        task.addOnFailureListener(IgnoreFailureListener)
    }

    /**
     * Listeners are attached after show(). AcceptTermsClickListener gets both the checkbox and this
     * dialog instance.
     */
    fun showTermsDialog() {
        // Throws NullPointerException when detached, before any dialog is built.
        val context = activity ?: throw NullPointerException()
        AppUtils.hideKeyboard(context)

        val builder = AlertDialog.Builder(activity ?: throw NullPointerException())
        // Inflated with a null parent, so the layout's root layout params are not applied by the
        // inflater.
        val view = this.layoutInflater.inflate(R.layout.alert_term_condition, null)
        val checkbox: CheckBox = view.findViewById(R.id.checkbox)
        val accept: Button = view.findViewById(R.id.bt_accept)
        val termsView: TextView = view.findViewById(R.id.term_cond)
        val privacy: TextView = view.findViewById(R.id.privacy)
        builder.setView(view)
        var alert: AlertDialog = builder.create()
        // Cancelable, so a back press can close the dialog without going through the accept
        // button.
        alert.setCancelable(true)
        alert.show()
        termsView.setOnClickListener(TermsClickListener(this))
        privacy.setOnClickListener(PrivacyClickListener(this))
        accept.setOnClickListener(AcceptTermsClickListener(this,checkbox,alert))

    }

    /**
     * Checks the given mobile against the usecheck endpoint and passes itself to
     * CheckUsageCallback, which reaches the fragment through the fragment property.
     */
    inner class CheckUsageTask(private var mobile: String) : AsyncTask<Void, Void, Void>() {
        val fragment: IntroFragment
            get() = this@IntroFragment

        internal var result = ""
        internal var retryCount = 0
        init{
            // Runs at construction on the calling thread; the !! throws if the fragment's view has
            // already been destroyed.
            Log.e("Api call hui", " l" + view!!.findViewById<TextInputEditText>(ViewIds.phone).text)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // With no view, the label change is skipped rather than throwing.
            val button = view?.findViewById<Button>(ViewIds.getstarted)
            button?.text = "Checking...."
        }

        override fun doInBackground(vararg params: Void): Void? {

            try {
                // A new client with 20-second connect, read and write timeouts is built on every
                // run.
                val client = OkHttpClient.Builder()
                client.connectTimeout(20L, TimeUnit.SECONDS)
                client.readTimeout(20L, TimeUnit.SECONDS)
                client.writeTimeout(20L, TimeUnit.SECONDS)

                val okHttpClient: OkHttpClient = client.build()


                Log.e("error", "kuch ho gaya hai")
                Log.e("error", "kuch ho gaya hai")

                val builder = Request.Builder()
                // The mobile is appended to the usecheck string as an s parameter, as is; for
                // 9876543210 the URL ends in &s=9876543210.
                builder.url(this@IntroFragment.resources.getString(R.string.usecheck) + "&s=" + mobile)
                builder.get()
                val request: Request = builder.build()


                Log.e("INV", "inv: " + request.url() + request.method())

                var call = okHttpClient.newCall(request)
                // enqueue returns at once and OkHttp runs the request on its own thread. The
                // outcome therefore reaches the app only through CheckUsageCallback, never through
                // onPostExecute.
                call.enqueue(CheckUsageCallback(this))
            } catch (e: Exception) {
                try{
                    e.printStackTrace()
                }catch (e:Exception){
                    e.printStackTrace()
                }

            }

            return null
        }

    }

    inner class SendOtpTask(private var mobile: String) : AsyncTask<Void, Void, Void>() {
        /**
         * 0 unless BuildConfig.BUILD_TYPE is debug, in which case it is 1; it is sent as the debug
         * query parameter.
         */
        private var debugFlag: Int = 0

        // The fragment this task belongs to, reached from OtpCallback
        val outer: IntroFragment
            get() = this@IntroFragment

        override fun onPreExecute() {
            super.onPreExecute()
            // Unlike CheckUsageTask, this uses view!!, so it throws if the view is gone.
            val button = view!!.findViewById<Button>(ViewIds.getstarted)

            button.text = "Checking...."
        }

        override fun doInBackground(vararg params: Void): Void? {

            try {


                Log.e("error", "kuch ho gaya hai")
                try {

                    Log.e("buildconfigtype", "release  h false")
                    if (BuildConfig.BUILD_TYPE == "debug") {
                        debugFlag = 1
                    }

                    Log.e("error", "kuch ho gaya hai")

                    val client = OkHttpClient.Builder()
                    client.connectTimeout(20L, TimeUnit.SECONDS)
                    client.readTimeout(20L, TimeUnit.SECONDS)
                    client.writeTimeout(20L, TimeUnit.SECONDS)

                    val okHttpClient: OkHttpClient = client.build()


                    Log.e("error", "kuch ho gaya hai")

                    val builder = Request.Builder()
                    // The mobile doubles as the username. For 9876543210 in a non-debug build the
                    // query reads
                    // mobile=9876543210&username=9876543210&packageName=com.evritia.consumerapp&debug=0&newOtp=1.
                    builder.url(this@IntroFragment.resources.getString(R.string.send_signup_otp) + "mobile=" + mobile + "&username=" + mobile
                            + "&packageName=com.evritia.consumerapp&debug=$debugFlag&newOtp=1")
                    builder.get()
                    builder.header("content-type", "no-cache")
                    val request: Request = builder.build()


                    Log.e("INV", "inv: " + request.url() + request.method())



                    var call = okHttpClient.newCall(request)
                    // As in CheckUsageTask, the reply is handled on OkHttp's thread by
                    // OtpCallback, not in this task.
                    call.enqueue(OtpCallback(this))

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
     * Looks up the chemist linked to the saved referral code and hands the reply to
     * ChemistInfoCallback with false.
     */
    inner class ReferralTask : AsyncTask<Void, Void, Void>() {
        val fragment: IntroFragment
            get() = this@IntroFragment

        override fun doInBackground(vararg param: Void): Void? {
            val callback: okhttp3.Callback? = ChemistInfoCallback(this, false)
            try {
                // Uses OkHttp's default timeouts rather than the 20-second ones the other tasks
                // set.
                val okHttpClient: OkHttpClient = OkHttpClient()
                // Reads the code from prefs again rather than the referralCode field. A detached
                // fragment throws here, and the catch below handles it.
                val query = "refer_code=" + manager.getString(activity ?: throw NullPointerException(), "myReferralCode")
                val request: Request = Request.Builder()
                        .url(this@IntroFragment.getString(R.string.get_referred_chemist) + query)
                        .build()
                Log.e("requestOrders", request.url().toString() + "    @@@@@@   " + request.method())

                // Cancels any earlier referral call before storing the new one in the shared call
                // field. Without this, repeated resumes could leave several lookups running.
                call?.cancel()
                call = okHttpClient.newCall(request)
                call!!.enqueue(callback)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

    }




    /**
     * Returns the current view, throwing NullPointerException when there is none.
     */
    fun requireView(): View = view!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // The host must be an AppCompatActivity with a support action bar; otherwise the cast or
        // the throw fails.
        var actionBar = (activity as AppCompatActivity).supportActionBar ?: throw NullPointerException()
        actionBar.hide()
        appUtils.setStartActivity(activity!!)

        // Must happen before onResume, which reads manager right away.
        manager = PrefsHelper()

        val pendingDynamicLinkData = com.google.firebase.dynamiclinks.FirebaseDynamicLinks.getInstance().getDynamicLink((activity ?: throw NullPointerException()).intent)
        // Both listeners are scoped to the activity, so Play services removes them when that
        // activity stops.
        pendingDynamicLinkData.addOnSuccessListener(activity ?: throw NullPointerException(), DynamicLinkListener(this))
        pendingDynamicLinkData.addOnFailureListener(activity ?: throw NullPointerException(), IgnoreFailureListener)


        val button = view.findViewById<Button>(ViewIds.getstarted)

        // Each tap checks the trimmed number: a registered one logs in, a new one asks for the
        // terms, whose acceptance sends the OTP (CheckUsageCallback, AcceptTermsClickListener).
        button.setOnClickListener {
            CheckUsageTask(view.findViewById<TextInputEditText>(ViewIds.phone).text.toString().trim()).execute()

        }

    }

    override fun onResume() {
        super.onResume()
        referralCode = manager.getString(activity, "myReferralCode")
        chemistName = manager.getString(activity, "myChemistName")
        // Replaces whatever is in the phone field with the saved newPhoneNumber on every resume.
        view!!.findViewById<TextInputEditText>(ViewIds.phone).text =  SpannableStringBuilder(manager.getString(activity,
                "newPhoneNumber"))
        Log.e("Refer_details_Into",referralCode +"  k  " + chemistName+"  k   "+manager.getString(activity,
                "newPhoneNumber"))


        updateLogoLayout()
        // Starts a new lookup on each resume while a code is saved; ReferralTask cancels the
        // previous call first.
        if (referralCode.isNotEmpty()) ReferralTask().execute()

    }

    /**
     * An empty chemistName shows imagelay and hides textlay. Any other name shows textlay with
     * that name set in the Lato font from assets.
     */
    fun updateLogoLayout() {
        if (chemistName.isEmpty()) {

            val imageLayout = view!!.findViewById<LinearLayout>(ViewIds.imagelay)
            imageLayout.visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(ViewIds.textlay).visibility = View.GONE

        } else{
            view!!.findViewById<LinearLayout>(ViewIds.textlay).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(ViewIds.imagelay).visibility = View.GONE

            val logoText = view!!.findViewById<TextView>(ViewIds.logo_text)
            logoText.text = chemistName
            // The font is loaded from assets again on each call that has a name.
            var typeface = Typeface.createFromAsset((activity ?: throw NullPointerException()).assets  , "fonts/lato_regular.ttf")
            view!!.findViewById<TextView>(ViewIds.logo_text).typeface = typeface
        }


    }

}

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

/**
 * The inner AsyncTask classes hold a reference to this fragment. This annotation silences the lint
 * warning about that.
 */
@SuppressLint("StaticFieldLeak")
class IntroFragment : Fragment() {
    /**
     * Assigned in onViewCreated. onResume and the tasks read it, so they must not run before that.
     */
    lateinit var manager: PrefsHelper
    /**
     * Shared by ReferralTask so a previous call can be cancelled before a new one replaces it.
     */
    var call: f.f_2? = null
    var chemistName = ""
    var referralCode: String = ""
    var appUtils = AppUtils()

    /**
     * Both listeners do nothing, so the task's result has no effect here.
     */
    private fun handleDynamicLink() {
        Log.e("CALL_SMS_HUA", " ohhoo ")
        val task = b.b.a.a.a.a.b.a_2.a(activity ?: throw NullPointerException()).h()
        task.a(EmptySuccessListener)
        task.a(IgnoreFailureListener)
    }

    /**
     * Listeners are attached after show(). SubmitClickListener2 gets both the checkbox and this
     * dialog instance.
     */
    private fun showTermsDialog() {
        val context = activity ?: throw NullPointerException()
        appUtils.hideKeyboard(context)

        val dialogue = AlertDialog.Builder(activity ?: throw NullPointerException())
        val view = this.layoutInflater.inflate(R.layout.alert_term_condition, null)
        val checkbox: CheckBox = view.findViewById(R.id.checkbox)
        val accept: Button = view.findViewById(R.id.bt_accept)
        val term_condition: TextView = view.findViewById(R.id.term_cond)
        val privacy: TextView = view.findViewById(R.id.privacy)
        dialogue.setView(view)
        var alert: AlertDialog = dialogue.create()
        alert.setCancelable(true)
        alert.show()
        term_condition.setOnClickListener(TermsClickListener(this))
        privacy.setOnClickListener(PrivacyClickListener(this))
        accept.setOnClickListener(SubmitClickListener2(this,checkbox,alert))

    }

    /**
     * The init block reads view!!, so the task must be created while the fragment's view exists.
     */
    inner class CheckUsageTask(private var mobile: String) : AsyncTask<Void, Void, Void>() {

        internal var result = ""
        internal var retryCount = 0
        init{
            Log.e("Api call hui", " l" + view!!.findViewById<TextInputEditText>(ViewIds.phone).text)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            val button = view?.findViewById<Button>(ViewIds.getstarted)
            button?.text = "Checking...."
        }

        /**
         * The reply goes to CheckUsageCallback, and this method returns null either way.
         */
        override fun doInBackground(vararg params: Void): Void? {

            try {
                val client = f.F.a_2()
                // Each of the three timeouts is 20 seconds.
                client.a(20L, TimeUnit.SECONDS)
                client.c(20L, TimeUnit.SECONDS)
                client.b(20L, TimeUnit.SECONDS)

                val okHttpClient: f.F = client.a()


                Log.e("error", "kuch ho gaya hai")
                Log.e("error", "kuch ho gaya hai")

                val builder = f.I.a_2()
                // With mobile 9876543210 this is the usecheck resource followed by &s=9876543210.
                builder.b(this@IntroFragment.resources.getString(R.string.usecheck) + "&s=" + mobile)
                builder.b()
                val request: f.I = builder.a()


                Log.e("INV", "inv: " + request.g() + request.c())

                var call = okHttpClient.a(request)
                call.a(CheckUsageCallback(this))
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

    /**
     * Sends the signup OTP request for mobile. OtpCallback handles the reply and reaches this
     * fragment through outer.
     */
    inner class SendOtpTask(private var mobile: String) : AsyncTask<Void, Void, Void>() {
        private var debugFlag: Int = 0

        // The fragment this task belongs to, reached from OtpCallback
        val outer: IntroFragment
            get() = this@IntroFragment

        override fun onPreExecute() {
            super.onPreExecute()
            // Throws if the fragment's view is gone when the task is executed.
            val button = view!!.findViewById<Button>(ViewIds.getstarted)

            button.text = "Checking...."
        }

        override fun doInBackground(vararg params: Void): Void? {

            try {


                Log.e("error", "kuch ho gaya hai")
                try {

                    Log.e("buildconfigtype", "release  h false")
                    // debug is sent as 1 only for the debug build type, otherwise 0.
                    if (BuildConfig.BUILD_TYPE == "debug") {
                        debugFlag = 1
                    }

                    Log.e("error", "kuch ho gaya hai")

                    val client = f.F.a_2()
                    client.a(20L, TimeUnit.SECONDS)
                    client.c(20L, TimeUnit.SECONDS)
                    client.b(20L, TimeUnit.SECONDS)

                    val okHttpClient: f.F = client.a()


                    Log.e("error", "kuch ho gaya hai")

                    val builder = f.I.a_2()
                    // The mobile doubles as the username. For 9876543210 in a non-debug build the
                    // query reads
                    // mobile=9876543210&username=9876543210&packageName=com.evritia.consumerapp&debug=0&newOtp=1.
                    builder.b(this@IntroFragment.resources.getString(R.string.send_signup_otp) + "mobile=" + mobile + "&username=" + mobile
                            + "&packageName=com.evritia.consumerapp&debug=$debugFlag&newOtp=1")
                    builder.b()
                    builder.a("content-type", "no-cache")
                    val request: f.I = builder.a()


                    Log.e("INV", "inv: " + request.g() + request.c())



                    var call = okHttpClient.a(request)
                    call.a(OtpCallback(this))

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
     * Requests the chemist for the stored referral code. onResume starts it only when referralCode
     * is non-empty.
     */
    inner class ReferralTask : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg param: Void): Void? {
            val callback: f.g_2? = ReferralCallback(this)
            try {
                val okHttpClient: f.F = f.F()
                // The code is read from prefs again, not from referralCode. A null activity throws
                // here and the exception is caught below.
                val query = "refer_code=" + manager.getPrefs(activity ?: throw NullPointerException(), "myReferralCode")
                val request: f.I = f.I.a_2()
                        .b(this@IntroFragment.getString(R.string.get_referred_chemist) + query)
                        .a()
                Log.e("requestOrders", request.g().toString() + "    @@@@@@   " + request.c())

                // Any previous call is cancelled before the shared field is overwritten.
                call?.cancel()
                call = okHttpClient.a(request)
                call!!.a(callback)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

    }




    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // Throws unless the host is an AppCompatActivity with a support action bar.
        var actionBar = (activity as AppCompatActivity).supportActionBar ?: throw NullPointerException()
        actionBar.hide()
        AppUtils.setStartActivity(10)

        manager = PrefsHelper()

        // Listeners are registered against the intent that launched the activity.
        val pendingDynamicLinkData = com.google.firebase.b.a_2.a().a((activity ?: throw NullPointerException()).intent)
        pendingDynamicLinkData.a(activity ?: throw NullPointerException(), DynamicLinkListener(this))
        pendingDynamicLinkData.a(activity ?: throw NullPointerException(), DynamicLinkFailureListener)


        val button = view.findViewById<Button>(ViewIds.getstarted)

        // Each tap starts a new task with the trimmed phone text.
        button.setOnClickListener {
            SendOtpTask(view.findViewById<TextInputEditText>(ViewIds.phone).text.toString().trim()).execute()

        }

    }

    override fun onResume() {
        super.onResume()
        // These are re-read on every resume. chemistName must be set before updateLogoLayout runs.
        referralCode = manager.getPrefs(activity, "myReferralCode")
        chemistName = manager.getPrefs(activity, "myChemistName")
        view!!.findViewById<TextInputEditText>(ViewIds.phone).text =  SpannableStringBuilder(manager.getPrefs(activity,
                "newPhoneNumber"))
        Log.e("Refer_details_Into",referralCode +"  k  " + chemistName+"  k   "+manager.getPrefs(activity,
                "newPhoneNumber"))


        updateLogoLayout()
        // Runs after the layout update. An empty code skips the request.
        if (referralCode.isNotEmpty()) ReferralTask().execute()

    }

    /**
     * An empty chemistName shows the image layout. Otherwise the text layout shows the name in
     * fonts/lato_regular.ttf.
     */
    fun updateLogoLayout() {
        if (chemistName.isEmpty()) {

            val find = view!!.findViewById<LinearLayout>(ViewIds.imagelay)
            find.visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(ViewIds.textlay).visibility = View.GONE

        } else{
            view!!.findViewById<LinearLayout>(ViewIds.textlay).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(ViewIds.imagelay).visibility = View.GONE

            val find = view!!.findViewById<TextView>(ViewIds.logo_text)
            find.text = chemistName
            var tf = Typeface.createFromAsset((activity ?: throw NullPointerException()).assets  , "fonts/lato_regular.ttf")
            view!!.findViewById<TextView>(ViewIds.logo_text).typeface = tf
        }


    }

}

/*
 * Drives a signup screen: it prefills the mobile number and referral code, runs a resend
 * countdown, and sends signup, OTP-send, OTP-verify and address-update requests to URLs read from
 * string resources. Each network step is an AsyncTask whose doInBackground only builds an OkHttp
 * request and enqueues it. The reply is handled later by a separate callback class, which gets the
 * task and a Ref box shared with it. Google sign-in comes back through onActivityResult and is
 * passed on to Firebase. Clicks, SMS and the timer are handled by listener classes built with this
 * activity, which read its public fields and prefsManager.
 */
package com.evritia.consumerapp.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputEditText
import android.support.v4.content.ContextCompat
import android.support.v7.app.ActionBar
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.firebase.auth.GoogleAuthProvider
import com.evritia.consumerapp.BuildConfig
import com.evritia.consumerapp.R
import com.evritia.consumerapp.broadcast_reciever.MySMSBoradcastReciever
import org.json.JSONException
import org.json.JSONObject
import app.network.ChemistInterceptor
import app.prefs.PrefsHelper
import kotlin.jvm.internal.Ref
import okhttp3.FormBody
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/**
 * Signup screen built on BaseSignInActivity, whose firebaseAuth, hideProgressDialog and sign-in
 * flow it uses for the Google path.
 */
class SignupActivity : BaseSignInActivity() {

    /**
     * Set in onCreate and dereferenced with !! in onResume, the tasks and prefsManager, so none of
     * them may run before onCreate.
     */
    private var manager: PrefsHelper? = null
    var signupStatus: String? = null
    lateinit var nameField: TextInputEditText
    lateinit var passwordField: TextInputEditText
    lateinit var otpField: TextInputEditText
    lateinit var resendOtpView: TextView
    lateinit var showPasswordIcon: ImageView
    lateinit var hidePasswordIcon: ImageView
    var currentOtp: String? = null
    lateinit var signupButton: Button
    lateinit var mobileField: TextInputEditText
    lateinit var referCodeField: TextInputEditText
    private var actionBar: ActionBar? = null
    lateinit var rootLayout: RelativeLayout
    lateinit var nameLayout: LinearLayout
    lateinit var passLayout: LinearLayout
    /**
     * Assigned only inside the try in onCreate, so it can still be unset when the activity is
     * destroyed.
     */
    lateinit var otpTimer: CountDownTimer
    private var imageLayout: LinearLayout? = null
    private var textLayout: LinearLayout? = null
    private var logoText: TextView? = null

    /**
     * Registers with the Play services SMS Retriever; the retrieved message is handled by the
     * listener passed to MySMSBoradcastReciever in onResume, not here.
     */
    fun startSmsRetriever() {
        Log.e("CALL_SMS_HUA"," ohhoo ")
        val client: SmsRetrieverClient = SmsRetriever.getClient(this)
        // A failed start goes to SilentFailureListener, so startSmsRetriever itself reports
        // nothing to the caller.
        client.startSmsRetriever()
                .addOnSuccessListener(SignupSmsRetrieverListener(this))
                .addOnFailureListener(SilentFailureListener)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Any exception here is printed and swallowed, so a bad result intent leaves the screen as it
     * was instead of crashing.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("actitvity_method", "me_aagya_me")
        try {
            Log.e("RESULTCODE0", requestCode.toString() + "    " + resultCode + "   " + Activity.RESULT_OK)
            Log.e("RESULTOK", "ok")
            // Only results carrying signInRequestCode are read as Google sign-in results; any
            // other request code just closes the progress dialog.
            if (requestCode == signInRequestCode) {
                Log.e("REQUESTCODE", "MEGYAME$requestCode")
                val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
                Log.e("REQUESTCODE", result.toString() + "MEGYAME" + result.signInAccount + "   " + result.isSuccess + "    ")
                handleSignInResult(result)
            } else {
                hideProgressDialog()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Hides the action bar after the default back handling; supportActionBar must be non-null here
     * because of the !!.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val actionBar = supportActionBar
        actionBar!!.hide()
    }

    /**
     * Sets up views and state in the order the rest of the class needs: prefs helper first, then
     * views, then prefills, then the countdown and the submit listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signup_new)
        manager = PrefsHelper()

        val actionBar = supportActionBar
        actionBar!!.hide()

        // The same action bar that was just hidden is kept in the field and given the custom back
        // arrow, so it is ready if it is shown again.
        this.actionBar = getSupportActionBar()
        this.actionBar!!.setHomeAsUpIndicator(resources.getDrawable(R.drawable.actionbarback))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.color_button_dark)

        }

        showPasswordIcon = findViewById(R.id.pstatus)
        hidePasswordIcon = findViewById(R.id.pstatush)
        nameField = findViewById(R.id.fname)
        signupButton = findViewById(R.id.signupbutton)
        nameLayout = findViewById(R.id.name_lay)
        passLayout = findViewById(R.id.pass_lay)
        imageLayout = findViewById(R.id.imagelay)
        textLayout = findViewById(R.id.textlay)
        rootLayout = findViewById(R.id.relative)

        passwordField = findViewById(R.id.prompt_password)
        mobileField = findViewById(R.id.rmobn)
        referCodeField = findViewById(R.id.refer_code)
        logoText = findViewById(R.id.logo_text)


        resendOtpView = findViewById(R.id.rotp)
        otpField = findViewById(R.id.otpenter)

        // A referral code saved earlier under "myReferralCode" is prefilled; a non-empty value is
        // shown in grey to mark it as filled in for the user.
        referCodeField!!.setText(manager!!.getString(this, "myReferralCode"))
        if (referCodeField!!.text.toString().isEmpty() == false) {
            referCodeField!!.setTextColor(resources.getColor(R.color.grey_600))
        }
        val extras = intent.extras
        // The in-app Sign up buttons pass no number: it is then typed here and sent with Resend OTP.
        val phone = extras?.getString("phone").orEmpty()
        mobileField!!.text = SpannableStringBuilder(phone)
        mobileField!!.setTextColor(resources.getColor(R.color.grey_600))

        // The resend link is visible from the start but greyed, while the countdown below runs.
        resendOtpView!!.visibility = View.VISIBLE

        resendOtpView!!.setTextColor(Color.parseColor("#888888"))

        try {
            // The timer is started at once, so the countdown begins as soon as the screen opens,
            // not when an OTP is first sent.
            otpTimer = SignupResendTimer(this, 60000, 1000).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }




        // Submission is handled by SignupSubmitListener, which gets this activity and so can reach
        // the fields and inner task classes.
        signupButton!!.setOnClickListener(SignupSubmitListener(this))

    }

    override fun onDestroy() {
        super.onDestroy()
        // The isInitialized check covers the case where the timer start in onCreate threw and the
        // field was never set.
        if (::otpTimer.isInitialized) otpTimer.cancel()
    }

    /**
     * Runs on every return to the screen, so the chemist branding and all listeners are refreshed
     * each time.
     */
    override fun onResume() {
        super.onResume()
        val myChemistName = manager!!.getString(this, "myChemistName")

        // With no stored chemist name, the logo image shows and the referral code can be edited;
        // with one, the name is shown as text in Lato and the referral field is locked.
        if (myChemistName.isEmpty()) {
            imageLayout!!.visibility = View.VISIBLE
            textLayout!!.visibility = View.GONE
            referCodeField!!.isEnabled = true
        } else {
            imageLayout!!.visibility = View.GONE
            textLayout!!.visibility = View.VISIBLE
            logoText!!.text = manager!!.getString(this, "myChemistName")
            referCodeField!!.isEnabled = false
            val type = Typeface.createFromAsset(assets, "fonts/lato_regular.ttf")
            logoText!!.typeface = type
        }

        showPasswordIcon!!.setOnClickListener(SignupShowPasswordListener(this))
        hidePasswordIcon!!.setOnClickListener(SignupHidePasswordListener(this))
        // The SMS receiver's listener is replaced on each resume, so it always points at the
        // current activity instance.
        MySMSBoradcastReciever.setListener(SmsMessageListener(this))
        resendOtpView!!.setOnClickListener(SignupResendListener(this))

    }


    /**
     * The preferences helper, for the listener and callback classes this activity creates.
     */
    val prefsManager: PrefsHelper
        get() = manager!!

    /**
     * Reports a failed connection with a short Snackbar on the root layout.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Snackbar.make(rootLayout!!, "Connection Failed", Snackbar.LENGTH_SHORT).show()
    }

    /**
     * A successful result must carry an account, since the !! on signInAccount throws otherwise; a
     * failed one only closes the progress dialog.
     */
    private fun handleSignInResult(result: GoogleSignInResult) {
        Log.e("handle_method", "me_aagya_me")
        Log.e("RESULTSTATUS", "KYAHHIA" + result.status)
        if (result.isSuccess) {
            Log.e("RESULT_IF", "KYAHHIA" + result.status)
            val acct = result.signInAccount
            Log.e("ACCOUNTTT", acct!!.id + "      " + acct!!.displayName + "      ")
            firebaseAuthWithGoogle(acct)
        } else {
            Log.e("tryagain", "try again")
            hideProgressDialog()
        }
    }

    /**
     * Exchanges the Google ID token for a Firebase credential; the access-token argument is passed
     * as null.
     */
    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
        Log.e("firebase_method", "me_aagya_me")
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        // The listener is registered with this activity, so the Task API detaches it when the
        // activity stops.
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, SignupCompleteListener(this))

    }


    /**
     * Sends the signup form; doInBackground returns as soon as the call is queued, and
     * SignupResponseCallback handles the reply.
     */
    inner class SignupTask(private var context: Context) : AsyncTask<Void, Void, Void>() {
        val activity get() = this@SignupActivity
        var response: JSONObject? = null
        /**
         * Starts as a generic message; the private setter means only code inside SignupTask can
         * change it.
         */
        var errorMessage = "Something went Wrong"
            private set

        /**
         * Changes the button label to show the request is in progress.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            signupButton!!.setText("Signing...")
        }

        override fun doInBackground(vararg param: Void): Void? {
            // Shared with the response callback
            val isSignedUp = Ref.BooleanRef()
            try {

                // Splits on single spaces: every word except the last joins firstName, each with a
                // space before it, and the last word is lastName. For "A B C", firstName is " A B"
                // and lastName is "C"; for "A", firstName is "A" and lastName is empty.
                val nameParts = nameField!!.text.toString().split(" ")
                var firstName = ""
                var lastName = ""
                if (nameParts.size > 1) {
                    for (i in nameParts.indices) {
                        if (i != nameParts.size - 1)
                            firstName += " " + nameParts[i]
                        else
                            lastName += nameParts[i]
                    }
                } else {
                    firstName = nameField!!.text.toString()
                }
                Log.e("Namessss", nameParts.size.toString() + " " + firstName + " " + lastName + " " + nameField!!.text)
                val client = okhttp3.OkHttpClient()
                val formBody = FormBody.Builder()
                // The mobile number comes from the "mobile" preference, not from mobileField.
                formBody.add("mobile", manager!!.getString(this@SignupActivity, "mobile"))
                // The same password is sent as both the password and its confirmation, so the two
                // always match.
                formBody.add("password", passwordField!!.text.toString())
                formBody.add("password_confirmation", passwordField!!.text.toString())
                formBody.add("first_name", firstName)
                formBody.add("last_name", lastName)
                // Upper-cased the same way as in SendOtpTask, so the server sees one spelling of
                // the code.
                formBody.add("refer_code", referCodeField!!.text.toString().uppercase())
                val body = formBody.build()
                val request = okhttp3.Request.Builder()
                        .url(getString(R.string.url_signUp))
                        .post(body)
                        .build()
                Log.e("Login", "SignUp: " + request.url() + request.method())

                try {
                    // enqueue runs the call on OkHttp's own threads; isSignedUp is filled by the
                    // callback after this method has already returned.
                    client.newCall(request).enqueue(SignupResponseCallback(this, isSignedUp))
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
     * Asks the server to send an OTP to the given mobile with a GET request; the reply goes to
     * SignupSendOtpCallback.
     */
    inner class SendOtpTask(private var context: Context, private var mobile: String) : AsyncTask<Void, Void, Void>() {
        val activity get() = this@SignupActivity
        /**
         * Sent as the debug query parameter: 1 for the debug build type, otherwise 0.
         */
        private var debugFlag = 0

        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg voids: Void): Void? {
            // Shared with the response callback
            val responseJson = Ref.ObjectRef<JSONObject?>()
            try {
                Log.e("error", "kuch ho gaya hai")
                try {
                    // BUILD_TYPE is compared as text, so only a build type named exactly "debug"
                    // sets the flag.
                    if (BuildConfig.BUILD_TYPE == "debug") {
                        debugFlag = 1
                    }
                    Log.e("Mobileinrequestopt", "" + mobile)
                    // Connect, write and read timeouts are each 30 seconds for this call.
                    val clientBuilder = okhttp3.OkHttpClient.Builder()
                    clientBuilder.connectTimeout(30, TimeUnit.SECONDS)
                    clientBuilder.writeTimeout(30, TimeUnit.SECONDS)
                    clientBuilder.readTimeout(30, TimeUnit.SECONDS)
                    val client = clientBuilder.build()
                    val builder = okhttp3.Request.Builder()
                    // The query string is joined by hand. Only refer_code goes through URLEncoder,
                    // and mobile is inserted exactly as passed. The refer code is upper-cased here
                    // and in the signup form, so both requests carry the same value.
                    builder.url(context.getString(R.string.send_signup_otp) +
                            "mobile=" + mobile +
                            "&username=" + mobile +
                            "&newOtp=" + 1 + "&debug=" + debugFlag +
                            "&packageName=" + "com.evritia.consumerapp" +
                            "&refer_code=" + URLEncoder.encode(referCodeField!!.text.toString().uppercase(), "UTF-8") + "&vendor_type=" + 5)
                    // Sent with no-cache so a cached response is not used for an OTP request.
                    builder.get()
                    builder.addHeader("Cache-Control", "no-cache")
                    val request = builder.build()

                    Log.e("INV", "inv: " + request.url() + request.method())
                    client.newCall(request).enqueue(SignupSendOtpCallback(this, responseJson))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Posts the saved delivery address from preferences; the reply goes to
     * AddressResponseCallback.
     */
    inner class AddressUpdateTask : AsyncTask<Void, Void, Void>() {
        val activity get() = this@SignupActivity

        override fun doInBackground(vararg voids: Void): Void? {
            // Shared with the response callback
            val isUpdated = Ref.ObjectRef<Boolean?>()
            isUpdated.element = false
            try {
                val prefs = manager
                val formBody = FormBody.Builder()
                formBody.add("address1", prefs!!.getString(this@SignupActivity, "myAddress1"))
                formBody.add("address2", prefs.getString(this@SignupActivity, "myLocality"))
                formBody.add("city", prefs.getString(this@SignupActivity, "myCity"))
                // The country is fixed; every other field is read from preferences.
                formBody.add("country", "India")
                formBody.add("pincode", prefs.getString(this@SignupActivity, "myPincode"))
                formBody.add("state", prefs.getString(this@SignupActivity, "myState"))
                formBody.add("landmark", prefs.getString(this@SignupActivity, "myLandmark"))
                formBody.add("latitude", prefs.getString(this@SignupActivity, "myLatitude"))
                formBody.add("phone", prefs.getString(this@SignupActivity, "myPhone"))
                formBody.add("longitude", prefs.getString(this@SignupActivity, "myLongitude"))
                formBody.add("contact_id", prefs.getString(this@SignupActivity, "myContactId"))
                val requestBody = formBody.build()
                // The form body is handed to ChemistInterceptor rather than to the request, which
                // is built with no body or method of its own.
                val client = okhttp3.OkHttpClient.Builder()
                        .addInterceptor(ChemistInterceptor(this@SignupActivity, requestBody))
                        .build()
                val request = okhttp3.Request.Builder()
                        .url(getString(R.string.address_update_url))
                        .build()
                try {
                    client.newCall(request).enqueue(AddressResponseCallback(this, isUpdated))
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
     * Hides the soft keyboard using the window token of the focused view; with no focused view the
     * !! throws NullPointerException.
     */
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        val view: View? = activity.getCurrentFocus()
        imm.hideSoftInputFromWindow(view!!.getWindowToken(), 0)
    }





    /**
     * Posts the mobile number and the typed OTP for checking; OtpCheckCallback receives the reply
     * and both shared boxes.
     */
    inner class VerifyOtpTask(private val context: Context, val mobile: String, private val otp: String) : AsyncTask<Void, Void, Void>() {
        val activity get() = this@SignupActivity
        /**
         * A separate PrefsHelper from the activity's manager, created when the task is built.
         */
        val prefsManager: PrefsHelper

        init {
            prefsManager = PrefsHelper()
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Changes the button label while the check is pending.
            signupButton!!.setText("Verifying...")
        }

        override fun doInBackground(vararg voids: Void): Void? {
            // Shared with the response callback
            val responseJson = Ref.ObjectRef<JSONObject?>()
            val isVerified = Ref.ObjectRef<Boolean?>()
            isVerified.element = false
            try {
                Log.e("error", "kuch ho gaya hai")
                val clientBuilder = okhttp3.OkHttpClient.Builder()
                clientBuilder.connectTimeout(30, TimeUnit.SECONDS)
                clientBuilder.writeTimeout(30, TimeUnit.SECONDS)
                clientBuilder.readTimeout(30, TimeUnit.SECONDS)
                val client = clientBuilder.build()
                // The OTP goes in a POST form body, unlike SendOtpTask, which puts its values in
                // the URL.
                val formBody = FormBody.Builder()
                formBody.add("mobile", mobile)
                formBody.add("otp", otp)
                val body = formBody.build()
                val builder = okhttp3.Request.Builder()
                builder.url(context.getString(R.string.verify_signup_otp))
                builder.post(body)
                builder.addHeader("Cache-Control", "no-cache")
                val request = builder.build()

                Log.e("INV", "inv: " + request.url() + request.method())
                try {
                    // isVerified stays false unless the callback sets it, so a call that never
                    // answers counts as not verified.
                    client.newCall(request).enqueue(OtpCheckCallback(this, responseJson, isVerified))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * signInRequestCode is the request code that onActivityResult matches to pick out Google
     * sign-in results.
     */
    companion object {
        private var signInRequestCode = 21
    }

}

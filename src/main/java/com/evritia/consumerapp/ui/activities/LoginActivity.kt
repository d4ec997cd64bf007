/*
 * Login screen. onCreate binds the views, prefills the referral code from preferences and attaches
 * a separate listener object to each control. onResume registers the OTP receiver listener. The
 * three inner AsyncTasks build OkHttp requests from whatever the input fields hold at that moment
 * and enqueue them. doInBackground returns once the call is queued; the reply is handled later in
 * the named callback, which receives the activity or the task. An OTP request is paired with
 * triggerSmsRetriever, so that the incoming SMS can reach OtpReceiverListener.
 */
package com.evritia.consumerapp.ui.activities

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.network.ChemistInterceptor
import app.prefs.PrefsHelper
import app.view.ids.ViewIds
import com.evritia.consumerapp.R
import com.evritia.consumerapp.broadcast_reciever.MySMSBoradcastReciever
import com.evritia.consumerapp.utility.AppUtils
import com.google.android.gms.auth.api.phone.SmsRetriever
import kotlin.jvm.internal.Ref
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.net.URLEncoder

/**
 * Log in by mobile number and password (url_login, reply in PasswordLoginCallback), or by an OTP sent to
 * the number (url_request_otp, reply in OtpRequestCallback) and verified (url_verify_otp, reply
 * in OtpLoginCallback). The listeners, callbacks and timers of this package drive the screen.
 */
class LoginActivity : AppCompatActivity() {

    lateinit var loginButton: Button
    lateinit var mobileInput: EditText
    lateinit var passwordInput: EditText
    lateinit var otpInput: EditText
    lateinit var referCodeInput: EditText
    lateinit var otpText: TextView
    lateinit var otpLayout: View
    lateinit var passwordLayout: View
    lateinit var resendView: TextView
    lateinit var relativeLayout: View
    lateinit var passwordToggleIcon: View
    lateinit var passwordHideIcon: View

    /**
     * One preferences helper per activity instance; OtpVerifyTask hands it to its callback through
     * getPrefs.
     */
    val manager = PrefsHelper()
    val utils = AppUtils()

    // The reply's status, ug_id, id, aid, u, m, isAdmin, active, ug_name and token, in this order
    var loginStatus: String? = null
    var userGroupId: String? = null
    var userId: String? = null
    var adminId: String? = null
    var userName: String? = null
    var mobile: String? = null
    var isAdmin: String? = null
    var active: String? = null
    var userGroupName: String? = null
    var sessionToken: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        loginButton = findViewById(ViewIds.signinbutton)
        mobileInput = findViewById(ViewIds.mobile)
        passwordInput = findViewById(ViewIds.pas)
        otpInput = findViewById(ViewIds.otp)
        referCodeInput = findViewById(ViewIds.refer_input)
        otpText = findViewById(ViewIds.textt)
        otpLayout = findViewById(ViewIds.otp_lay)
        passwordLayout = findViewById(ViewIds.sign_in_layout)
        resendView = findViewById(ViewIds.rotp)
        relativeLayout = findViewById(ViewIds.relativeLayout)
        passwordToggleIcon = findViewById(ViewIds.pstatus)
        passwordHideIcon = findViewById(ViewIds.pstatush)

        // Prefilling here means every request below sends the stored referral code unless the user
        // edits the field.
        referCodeInput.setText(manager.getString(this, "myReferralCode"))
        mobileInput.addTextChangedListener(PhoneNumberWatcher(this))
        // Tapping the OTP text switches between password and OTP mode, both driven by
        // LoginModeToggleListener.
        otpText.setOnClickListener(LoginModeToggleListener(this))
        loginButton.setOnClickListener(LoginSubmitListener(this))
        resendView.setOnClickListener(LoginResendListener(this))
        passwordToggleIcon.setOnClickListener(ShowPasswordListener(this))
        passwordHideIcon.setOnClickListener(HidePasswordListener(this))
    }

    override fun onResume() {
        super.onResume()
        // Registered on each resume through a setter on the receiver class, so the listener points
        // at the current activity instance.
        MySMSBoradcastReciever.setListener(OtpReceiverListener(this))
    }

    /**
     * Starts listening for an SMS before or alongside the OTP request; a start failure goes to
     * ErrorIgnoringListener, and success to LoginSmsRetrieverListener.
     */
    fun triggerSmsRetriever() {
        SmsRetriever.getClient(this).startSmsRetriever()
                .addOnSuccessListener(LoginSmsRetrieverListener(this))
                .addOnFailureListener(ErrorIgnoringListener)
    }

    /**
     * Password login: a form POST to url_login.
     */
    inner class LoginTask : AsyncTask<Void, Void, Void>() {
        override fun onPreExecute() {
            loginButton.text = "Logging in..."
        }

        override fun doInBackground(vararg params: Void): Void? {
            try {
                val formBody = FormBody.Builder()
                        .add("username", mobileInput.text.toString())
                        .add("password", passwordInput.text.toString())
                        .add("refer_code", referCodeInput.text.toString().uppercase())
                        .build()
                val request = Request.Builder()
                        .url(getString(R.string.url_login))
                        .post(formBody)
                        .build()
                // enqueue runs the call on OkHttp's own thread, so this method returns null right
                // away; the outcome is handled only in PasswordLoginCallback.
                OkHttpClient().newCall(request).enqueue(PasswordLoginCallback(this@LoginActivity))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Sends the FCM token, the same way NavigationActivity's FcmTokenUploadTask does.
     */
    inner class SendTokenTask(private val token: String) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void): Void? {
            try {
                val formBody = FormBody.Builder().add("fcmToken", token).build()
                // The form body is not attached to the request itself; it is given only to
                // ChemistInterceptor, built with this activity.
                val client = OkHttpClient.Builder()
                        .addInterceptor(ChemistInterceptor(this@LoginActivity, formBody))
                        .build()
                val request = Request.Builder().url(getString(R.string.FCMToken)).build()
                // The reply goes to AddLogCallback; nothing here waits for it.
                client.newCall(request).enqueue(AddLogCallback())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Asks for an OTP for the mobile number: a GET on url_request_otp.
     */
    inner class SendOtpTask(val context: Context, private val mobile: String) : AsyncTask<Void, Void, Void>() {
        /**
         * Lets OtpRequestCallback, which receives this task, reach the outer activity.
         */
        val loginActivity get() = this@LoginActivity

        override fun onPreExecute() {
            loginButton.text = "Requesting..."
        }

        override fun doInBackground(vararg params: Void): Void? {
            // Handed to OtpRequestCallback as a holder; this method never reads it.
            val resultHolder = Ref.ObjectRef<JSONObject?>()
            try {
                val request = Request.Builder()
                        .url(getString(R.string.url_request_otp) + "mobile=" + mobile
                                + "&refer_code=" + URLEncoder.encode(referCodeInput.text.toString().uppercase(), "UTF-8"))
                        .build()
                OkHttpClient().newCall(request).enqueue(OtpRequestCallback(this, resultHolder))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Checks the OTP for the user id the OTP request returned: a form POST to url_verify_otp.
     */
    inner class OtpVerifyTask(val activity: LoginActivity, private val id: String, private val otp: String) : AsyncTask<Void, Void, Void>() {
        /**
         * Exposes the activity's PrefsHelper to OtpLoginCallback, which receives this task.
         */
        fun getPrefs() = manager

        override fun onPreExecute() {
            loginButton.text = "Verifying..."
        }

        override fun doInBackground(vararg params: Void): Void? {
            // Passed to OtpLoginCallback as a holder; nothing in this task reads it afterwards.
            val result = Ref.ObjectRef<Any>()
            try {
                val formBody = FormBody.Builder()
                        .add("user_id", id)
                        .add("otp", otp)
                        .add("refer_code", referCodeInput.text.toString().uppercase())
                        .build()
                val request = Request.Builder()
                        .url(getString(R.string.url_verify_otp))
                        .post(formBody)
                        .build()
                // The call is queued and the task finishes at once; the verification outcome is
                // handled in OtpLoginCallback.
                OkHttpClient().newCall(request).enqueue(OtpLoginCallback(this, result))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}

/*
 * Shows the profile tab and wires its controls to click listeners that receive this fragment.
 * onCreateView binds the views, opens the ProfileDao from the application's DaoSession and uses
 * the "Loggedin" preference to pick between the logged-in layout and the login/signup layout. When
 * logged in, it starts LoadProfileTask, which clears the shared profiles list and enqueues a
 * profile request. onResume reloads profiles from the local database into the text views and marks
 * the bottom-nav item. DeleteTokenTask posts the device's FCM token to the delete endpoint, and
 * FcmTokenCallback, reaching back through the task's owner, then clears stored preferences.
 */
package app.address

import android.app.ProgressDialog
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import app.network.AuthInterceptor
import app.network.ChemistInterceptor
import app.prefs.PrefsHelper
import com.google.firebase.iid.FirebaseInstanceId
import com.evritia.consumerapp.R
import com.evritia.consumerapp.db.DaoSession
import com.evritia.consumerapp.db.Profile
import com.evritia.consumerapp.db.ProfileDao
import com.evritia.consumerapp.ui.activities.NavigationActivity
import com.evritia.consumerapp.utility.AppController
import com.evritia.consumerapp.utility.AppUtils
import kotlin.jvm.internal.Ref
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

class ProfileFragment : Fragment() {

    /**
     * Both stay null until onCreateView runs; onResume dereferences profileDao with !!.
     */
    var profileDao: ProfileDao? = null
        private set
    var database: DaoSession? = null
        private set

    private var logoutButton: Button? = null
    private var loginButton: Button? = null
    private var signupButton: Button? = null
    var nameView: TextView? = null
        private set
    var emailView: TextView? = null
        private set
    var mobileView: TextView? = null
        private set
    private var loginSignupLayout: RelativeLayout? = null
    private var loggedInLayout: RelativeLayout? = null
    var addressView: TextView? = null
        private set

    /**
     * Created eagerly, then replaced in onCreateView, so listeners and callbacks always see a
     * non-null helper once the view exists.
     */
    var prefs: PrefsHelper? = PrefsHelper()
        private set

    var activityFragmentManager: FragmentManager? = null
        private set
    private var cache: HashMap<*, *>? = null

    private var aboutView: TextView? = null
    private var privacyView: TextView? = null
    private var termsView: TextView? = null
    private var contactUsView: TextView? = null

    /**
     * The list is shared between onResume, which refills it from the DAO, and LoadProfileTask,
     * which empties it on the UI thread.
     */
    val profiles: MutableList<Profile> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.profile_fragment, container, false)
        prefs = PrefsHelper()
        // The cast fails unless the application class is AppController.
        database = (activity!!.application as AppController).daoSession
        profileDao = database!!.profileDao

        nameView = root.findViewById<View>(R.id.name) as TextView
        mobileView = root.findViewById<View>(R.id.mobile) as TextView
        addressView = root.findViewById<View>(R.id.address) as TextView
        emailView = root.findViewById<View>(R.id.email) as TextView
        contactUsView = root.findViewById<View>(R.id.contactus) as TextView


        loginSignupLayout = root.findViewById<View>(R.id.loginsignup_layout) as RelativeLayout
        loggedInLayout = root.findViewById<View>(R.id.logged_in_lay) as RelativeLayout
        contactUsView = root.findViewById<View>(R.id.contactus) as TextView

        termsView = root.findViewById<View>(R.id.terms) as TextView
        aboutView = root.findViewById<View>(R.id.about) as TextView
        privacyView = root.findViewById<View>(R.id.privacy) as TextView
        logoutButton = root.findViewById<View>(R.id.logout) as Button

        activityFragmentManager = activity!!.supportFragmentManager



        contactUsView!!.setOnClickListener(OpenWebClickListener(this))

        logoutButton!!.setOnClickListener(LogoutClickListener(this))

        privacyView!!.setOnClickListener(PrivacyClickListener(this))

        termsView!!.setOnClickListener(TermsClickListener(this))

        loginButton = root.findViewById<View>(R.id.login) as Button
        signupButton = root.findViewById<View>(R.id.signup) as Button

        // A missing "Loggedin" key counts as logged out.
        if (prefs!!.getBoolean(activity, "Loggedin", false)) {
            (activity as AppCompatActivity).supportActionBar!!.show()
            loginSignupLayout!!.visibility = View.GONE
            loggedInLayout!!.visibility = View.VISIBLE
            LoadProfileTask().execute()
        } else {
            (activity as AppCompatActivity).supportActionBar!!.hide()
            (activity as AppCompatActivity).supportActionBar!!.title = "Profile"
            loginSignupLayout!!.visibility = View.VISIBLE
            // INVISIBLE, unlike GONE, keeps the logged-in layout's space in the parent.
            loggedInLayout!!.visibility = View.INVISIBLE
        }

        loginButton!!.setOnClickListener(ProfileLoginClickListener(this))

        signupButton!!.setOnClickListener(ProfileSignupClickListener(this))

        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity may already be null here, and the cast or !! would throw; the catch logs
        // that instead of crashing.
        try {
            (activity as AppCompatActivity).supportActionBar!!.hide()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        AppUtils.setCurrentScreen(9)
        val actionBar = (activity as AppCompatActivity).supportActionBar!!
        actionBar.setIcon(R.drawable.ic_account_circle_black_24dp)
        AppUtils.setTopLevel(true)
        (activity as AppCompatActivity).supportActionBar!!.hide()
        (activity as NavigationActivity).setupActionBar(4, null)
        // This is rebuilt on every resume from the local database, not from the network request.
        profiles.clear()
        profiles.addAll(profileDao!!.loadAll())
        Log.e("profilelist", "" + profiles.size)
        // Each profile overwrites the same views, so the last one loadAll returns is shown; an
        // empty table leaves the views as they were.
        for (i in profiles.indices) {
            val profile = profiles[i]
            Log.e("profilelist", profile.email + profile.mobile + profile.city)
            nameView!!.text = profile.name
            emailView!!.text = profile.email
            mobileView!!.text = "+91- " + profile.mobile
            // Parts are joined with single spaces and nulls print as "null"; for example, "12 Main
            // St", "Flat 3", "Park", "Pune", "411001" give "12 Main St Flat 3 Park Pune 411001".
            val address = profile.address1 + " " + profile.address2 + " " + profile.landmark + " " + profile.city + " " + profile.pincode


            addressView!!.text = address
        }
        // The cast, the bottomNavigation !! or a missing menu item can throw; any such error is
        // logged and the resume continues.
        try {
            (activity as NavigationActivity).showBottomNav()
            val bottomNav = (activity as NavigationActivity).bottomNavigation!!
            val menuItem = bottomNav.menu.findItem(R.id.profile)
            menuItem.isChecked = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * onPreExecute empties profiles on the UI thread; doInBackground only enqueues the request, so
     * the task finishes before any response arrives.
     */
    inner class LoadProfileTask : AsyncTask<Void, Void, Void>() {
        override fun onPreExecute() {
            super.onPreExecute()
            profiles.clear()
        }

        override fun doInBackground(vararg voids: Void?): Void? {
            loadProfile()
            return null
        }
    }


    /**
     * Builds a fresh client with AuthInterceptor on every call. The response is handled by
     * ProfileResponseCallback on OkHttp's thread. Any setup error, such as getString while
     * detached, is logged and not thrown.
     */
    fun loadProfile() {

        try {
            val client = OkHttpClient.Builder()
                    .addInterceptor(AuthInterceptor(activity))
                    .build()
            val request = Request.Builder()
                    .url(getString(R.string.profile_details)!!)
                    .build()

            // No method or body is set on the builder, so OkHttp defaults to GET and this logs
            // "null@@@@@@GET".
            Log.e("requestOrders", request.body().toString()+"@@@@@@"+request.method())

            try {
                val call = client.newCall(request)
                call.enqueue(ProfileResponseCallback(this))
            } catch (e: JSONException) {
                e.printStackTrace()
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }


    /**
     * A null cache makes this a no-op.
     */
    fun clearCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }


    /**
     * The progress dialog is built from activity at construction, so the task must be created
     * while the fragment is attached.
     */
    inner class DeleteTokenTask : AsyncTask<Void, Void, Void>() {
        private val progressDialog = ProgressDialog(activity)

        /**
         * FcmTokenCallback reaches prefs and activity through this getter.
         */
        val owner: ProfileFragment
            get() = this@ProfileFragment

        override fun onPreExecute() {
            super.onPreExecute()
            Log.e("Updating...", "Updating")
        }

        override fun doInBackground(vararg voids: Void?): Void? {

            deleteFcmToken()

            return null
        }


        /**
         * result starts false and is set to true only by FcmTokenCallback; because enqueue is
         * asynchronous, this method returns before that can happen.
         */
        fun deleteFcmToken() {

            val result = Ref.BooleanRef()
            result.element = false
            try {
                // A null token makes the !! below throw; the outer catch logs it, and no request
                // is sent.
                val token = FirebaseInstanceId.getInstance().token
                val body = FormBody.Builder()
                        .add("fcmToken", token!!)
                        .build()


                // The form body goes to ChemistInterceptor, not to the request builder, so the
                // request built below carries no body of its own.
                val client = OkHttpClient.Builder()
                        .addInterceptor(ChemistInterceptor(activity, body))
                        .build()

                val request = Request.Builder()
                        .url(getString(R.string.delete_fcm_token)!!)
                        .build()


                // Like the profile request, this logs "null@@@@@@GET", since the builder sets no
                // body or method.
                Log.e("requestOrders",request.body().toString()+"@@@@@@"+request.method())

                try {
                    val call = client.newCall(request)
                    call.enqueue(FcmTokenCallback(this, result))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


}

/*
 * Hosts the app's main screen: one fragment container (R.id.frame) whose content is swapped by a
 * bottom navigation bar, a custom action bar with an unread-notification badge, and routing for
 * intents opened from notifications. onCreate first checks the saved-address preference and sends
 * users without one to StartActivity. It then either runs a refresh when the stored day-of-year
 * changes, uploading the FCM token and fetching remote config, or compares the stored "manda"
 * value with the version code and may show a blocking update dialog. Tab selection and back
 * handling both read the AppUtils flags currentScreen, isTopLevel and showCartOnBack to decide
 * which fragment to show. Network work runs in inner AsyncTasks that build OkHttp clients with
 * interceptors and enqueue calls to separate callback classes.
 */
package com.evritia.consumerapp.ui.activities

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.design.internal.BottomNavigationItemView
import android.support.design.internal.BottomNavigationMenuView
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import app.view.ids.ViewIds
import app.network.AuthInterceptor
import app.network.ChemistInterceptor
import app.prefs.PrefsHelper
import app.address.HomeFragment
import app.address.NotificationFragment
import app.address.OrderSummaryFragment
import app.address.OrdersFragment
import app.address.ProfileFragment
import app.address.UploadFragment
import com.crashlytics.android.Crashlytics
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.evritia.consumerapp.R
import com.evritia.consumerapp.broadcast_reciever.NetworkChangeReceiver
import com.evritia.consumerapp.db.DaoSession
import com.evritia.consumerapp.db.Notification
import com.evritia.consumerapp.utility.AppController
import com.evritia.consumerapp.utility.AppUtils
import com.evritia.consumerapp.utility.OnVisibilityChangedListener
import io.fabric.sdk.android.Fabric
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.ArrayList
import java.util.Calendar

/**
 * Serves as its own bottom-navigation listener and keyboard-visibility listener; both are attached
 * at the end of onCreate.
 */
class NavigationActivity : AppCompatActivity(), BottomNavigationView.OnNavigationItemSelectedListener, OnVisibilityChangedListener {
    var pid: String? = null
    var prefs: PrefsHelper? = null
        private set
    var userId: String? = null
    var adminId: String? = null
    var userName: String? = null
    var mobile: String? = null
    var isAdmin: String? = null
    var active: String? = null
    var userGroupId: String? = null
    var userGroupName: String? = null
    var sessionToken: String? = null

    /**
     * Set through setNotificationFragment and used by refreshNotificationFragment; while it is
     * null a refresh does nothing.
     */
    private var notificationFragment: NotificationFragment? = null

    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent inside this app's process
     * with action "com.evritia.consumerapp.newnoti" reach it.
     */
    private val newNotiReceiver = NotificationReceiver(this)
    /**
     * Filled from PackageInfo.versionCode in onCreate and compared with the stored "manda" value;
     * it stays 0 if the package lookup throws first.
     */
    var appVersionCode: Int = 0
        private set
    private var calendar: Calendar? = null
    /**
     * Gates both the daily refresh and the expiry dialog in onCreate.
     */
    private var firstRun: Boolean? = true

    private var daoSession: DaoSession? = null

    /**
     * The unread badge from the custom action bar; null until setupActionBar runs.
     */
    var newNotiButton: Button? = null
        private set

    private var networkReceiver: NetworkChangeReceiver? = null
    private var handler = Handler()
    /**
     * Read by ReferCodeTask when it builds the query part refer_code=<value>.
     */
    var referCode: String? = null
    var linkChemistName: String? = null

    var bottomNavigation: BottomNavigationView? = null
        private set
    var uploadFab: FloatingActionButton? = null
        private set

    var appBar: ActionBar? = null
        private set

    /**
     * Non-null only after initRemoteConfig, which onCreate calls only on the daily-refresh path.
     */
    var remoteConfig: FirebaseRemoteConfig? = null
        private set

    /**
     * Holds the "noti_id" extra of the launching intent; it is sent in the server read call and
     * also matched against local Notification titles.
     */
    private var notificationId = ""

    private var fragmentManager: FragmentManager? = null
    /**
     * Shared buffer: onCreate replaces it with loadAll's list, and countUnreadNotifications clears
     * and refills it, so it mirrors the DAO only right after one of those calls.
     */
    private var notifications: MutableList<Notification> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        prefs = PrefsHelper()

        // The dynamic-link lookup runs only for users who already have a saved address; everyone
        // else is redirected below, and the intent data is passed on to StartActivity instead.
        if (prefs!!.getBoolean(this, "mySavedAddress", false)) {
            val pendingDynamicLinkData = FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(intent)
            pendingDynamicLinkData.addOnSuccessListener(this, DeepLinkListener(this))
            pendingDynamicLinkData.addOnFailureListener(this, ErrorLogListener)
        }

        // onPause clears this flag and onResume sets it again, so it follows whether this activity
        // is in the foreground.
        AppUtils.isNavigationActive = true
        if (Fabric.isInitialized()) {
            Crashlytics.setString("api_url", getString(R.string.url_login))
            Crashlytics.setString("username", prefs!!.getString(this, "username"))
            Crashlytics.setUserIdentifier(prefs!!.getString(this, "id"))
        }

        // Without a saved address, every preference is cleared and StartActivity is started with
        // this intent's data URI. finish() only schedules the close, so the rest of onCreate still
        // runs for this instance.
        if (!prefs!!.getBoolean(this, "mySavedAddress", false)) {
            prefs!!.clearAll(this)
            AppUtils.setAddressSaved(false)
            startActivity(Intent(this@NavigationActivity, StartActivity::class.java).setData(intent.data))
            finish()
        } else
            AppUtils.setAddressSaved(true)


        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        //register receiver for new notification
        val filter = IntentFilter()
        filter.addAction("com.evritia.consumerapp.newnoti")
        // Paired with the unregister call in onDestroy, which uses the same receiver instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                newNotiReceiver,
                filter)

        calendar = Calendar.getInstance()
        setContentView(R.layout.activity_navigation)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        // Stored in the companion object, so the reference outlives this instance until another
        // onCreate overwrites it.
        drawerLayout = findViewById<View>(R.id.drawer_layout)
        daoSession = (applicationContext as AppController).daoSession
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            appVersionCode = pInfo.versionCode

            // The stored "day" is compared as a string with today's DAY_OF_YEAR. For example, a
            // stored "41" on day 42 differs, so "42" is saved, the token is uploaded and remote
            // config is fetched; a second launch on day 42 takes the else branch. Only the day of
            // the year is kept, so the same day number a year later counts as already done.
            if (prefs!!.getString(this, "day") != calendar!!.get(Calendar.DAY_OF_YEAR).toString() + "" && firstRun!!) {
                prefs!!.putString(
                        this,
                        "day",
                        calendar!!.get(Calendar.DAY_OF_YEAR).toString() + "")
                // token!! throws when the instance ID has no token yet; the catch below absorbs
                // it, and then initRemoteConfig and the fetch are skipped too.
                val token = FirebaseInstanceId.getInstance().token
                FcmTokenUploadTask(token!!).execute()
                initRemoteConfig()
                // fetch(0) requests values with zero cache expiration; the listener is tied to
                // this activity, so the Task API drops it when the activity stops.
                val update = remoteConfig!!.fetch(0)
                update.addOnCompleteListener(this, RemoteConfigFetchListener(this))
            } else {
                // The version code is compared with the "manda" preference parsed as an Int. For
                // example, versionCode 12 with "manda" = "15" shows the dialog, while 15 or higher
                // shows nothing. A non-numeric value throws NumberFormatException, which the outer
                // catch absorbs.
                if (appVersionCode < prefs!!.getString(this, "manda").toInt()) {
                    if (firstRun!!) {

                        val expiredDialogBuilder = AlertDialog.Builder(this)
                        expiredDialogBuilder.setMessage("This App Version has expired.\n Please Update to latest version.")
                        // Not cancelable, so back presses and outside taps cannot dismiss it; only
                        // the Update and Cancel buttons close it.
                        expiredDialogBuilder.setCancelable(false)

                        expiredDialogBuilder.setPositiveButton(
                                "Update",
                                UpdateClickListener(this))

                        expiredDialogBuilder.setNegativeButton(
                                "Cancel",
                                ExitClickListener)

                        val expiredDialog = expiredDialogBuilder.create()
                        expiredDialog.show()

                    }
                }
            }

        } catch (e: Exception) {
            // Any failure in this block, such as a missing package, a parse error or a null token,
            // is only printed, and view setup carries on below.
            e.printStackTrace()
        }

        bottomNavigation = findViewById<BottomNavigationView>(R.id.navigation_view)
        uploadFab = findViewById(R.id.upload_fab)
        // Sets the companion's private resources field to this activity's Resources.
        ViewRefs.resources = resources
        // Cached for onBackPressed, which dereferences it with !!, so back handling depends on
        // onCreate having reached this line.
        fragmentManager = supportFragmentManager

        uploadFab?.setOnClickListener(UploadClickListener(this))

        prefs!!.putBoolean(
                this, "checkonboard", true
        )

        networkReceiver = NetworkChangeReceiver()


        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // HomeFragment is committed first in every case; the intent routing below then replaces it
        // when a notification opened this activity.
        fragmentTransaction.replace(R.id.frame, HomeFragment())
        fragmentTransaction.commit()

        // Launches from notifications carry "Fragment", a numeric "ID" for the system notification
        // and "noti_id". Both branches cancel the system notification and mark the item read on
        // the server and in the local database; they differ only in the fragment they open. A
        // non-numeric "ID" makes parseInt throw, and no try surrounds it here.
        if (intent.hasExtra("Fragment")) {
            if (intent.getStringExtra("Fragment") == "OrderManage") {
                if (intent.hasExtra("ID")) {
                    val notifyId = Integer.parseInt(intent.getStringExtra("ID"))
                    // "noti_id" must come with "ID"; if it is missing, !! throws.
                    notificationId = intent.getStringExtra("noti_id")!!
                    val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    manager.cancel(notifyId)

                    NotificationReadTask(notificationId).execute()

                    //handling local notifications
                    notifications = daoSession!!.notificationDao.loadAll()
                    for (i in notifications.indices) {
                        // Rows are matched on their title field, so every row whose title equals
                        // the id is marked read and saved, not only the first one.
                        if (notifications[i].title == notificationId) {
                            notifications[i].setRead(true)
                            daoSession!!.update(notifications[i])
                        }

                    }

                    val transaction = supportFragmentManager.beginTransaction()
                    // Replaces the frame without addToBackStack, so back from here follows
                    // onBackPressed's currentScreen rules rather than returning to the earlier
                    // home transaction.
                    transaction.replace(R.id.frame, OrdersFragment())
                    transaction.commit()
                }
            } else if (intent.getStringExtra("Fragment") == "notification") {
                if (intent.hasExtra("ID")) {
                    val notifyId = Integer.parseInt(intent.getStringExtra("ID"))
                    notificationId = intent.getStringExtra("noti_id")!!
                    val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    manager.cancel(notifyId)

                    NotificationReadTask(notificationId).execute()

                    //handling local notifications
                    notifications = daoSession!!.notificationDao.loadAll()
                    for (i in notifications.indices) {
                        if (notifications[i].title == notificationId) {
                            notifications[i].setRead(true)
                            daoSession!!.update(notifications[i])
                        }

                    }
                    val fragment = NotificationFragment()
                    val fm = supportFragmentManager
                    val homeTransaction = fm.beginTransaction()
                    // Home is committed again, and the notification list is then added with
                    // addToBackStack, so popping the stack returns to HomeFragment.
                    homeTransaction.replace(R.id.frame, HomeFragment())
                    homeTransaction.commit()
                    val notificationTransaction = fm.beginTransaction()
                    notificationTransaction.addToBackStack(null)
                    notificationTransaction.replace(R.id.frame, fragment)
                    notificationTransaction.commit()
                }
            }
        }

        registerKeyboardListener(this)
        // Must run after setContentView, since it reads the bottom navigation's first child as its
        // menu view.
        resetNavLabelPadding()
        bottomNavigation?.setOnNavigationItemSelectedListener(this)

    }

    private fun registerKeyboardListener(listener: OnVisibilityChangedListener) {
        // Observes the first child of the content root; KeyboardLayoutListener is given that view
        // and this activity as the callback.
        val parentView = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        parentView.viewTreeObserver.addOnGlobalLayoutListener(
                KeyboardLayoutListener(
                        parentView,
                        listener))
    }

    fun initRemoteConfig() {
        // Initializes FirebaseApp from resources only when no app exists yet, so repeated calls do
        // not create it again.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, FirebaseOptions.fromResource(this))
        }
        remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build()
        remoteConfig!!.setConfigSettings(configSettings)
    }

    fun refreshNotificationFragment() {
        // Reloads the list only if a NotificationFragment has registered itself through
        // setNotificationFragment.
        notificationFragment?.loadNotifications()
    }

    fun setNotificationFragment(fragment: NotificationFragment?) {
        notificationFragment = fragment
    }

    /**
     * Walks the bar's internal BottomNavigationMenuView (child 0) and sets zero padding on each
     * item's largeLabel. The casts throw if bottomNavigation is null or its first child has
     * another type.
     */
    fun resetNavLabelPadding() {
        val menuView = bottomNavigation?.getChildAt(0) as BottomNavigationMenuView
        val itemCount = menuView.childCount
        for (i in 0..itemCount - 1) {
            val itemView = menuView.getChildAt(i) as BottomNavigationItemView
            val largeLabel = itemView.findViewById<View>(R.id.largeLabel)
            if (largeLabel is TextView) {
                largeLabel.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * At top level the up arrow opens an account screen: a logged-out user gets LoginActivity, and
     * a logged-in user gets ProfileFragment on the back stack unless currentScreen already equals
     * 9, the value the profile tab also checks. Below top level it sets the navigated-up flag
     * before delegating to onBackPressed. It always returns true.
     */
    override fun onSupportNavigateUp(): Boolean {
        Log.e("iskeandraaya","me")

        if (AppUtils.isTopLevel)
        {


            if (!prefs!!.getBoolean(this@NavigationActivity, "Loggedin", false)) {
                startActivity(Intent(this@NavigationActivity, LoginActivity::class.java))
            } else if (AppUtils.currentScreen != 9) {

                val profileFragment = ProfileFragment()
                val profileTransaction = supportFragmentManager.beginTransaction()
                profileTransaction.addToBackStack(null)
                profileTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                profileTransaction.replace(R.id.frame, profileFragment)
                profileTransaction.commit()
            }

        }
        else
        {
            AppUtils.setNavigatedUp(true)
            onBackPressed()
        }
        return true
    }

    @SuppressLint("RestrictedApi")
    fun hideBottomNav() {
        try {
            // Moves both the navigation and FAB containers down by the navigation container's
            // height with zero duration; for example, a 56 px bar gets translationY 56. If a view
            // is missing, the exception is printed and ignored.
            findViewById<CoordinatorLayout>(ViewIds.navigation).animate()
                    .translationY(findViewById<CoordinatorLayout>(ViewIds.navigation).height.toFloat()).duration = 0
            findViewById<CoordinatorLayout>(ViewIds.fabnavigation).animate()
                    .translationY(findViewById<CoordinatorLayout>(ViewIds.navigation).height.toFloat()).setDuration(0)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBackPressed() {
        // Back routing depends on AppUtils.currentScreen. Values 4, 6, 8 and 9, which
        // onNavigationItemSelected pairs with the upload, orders, cart and profile tabs, replace
        // the frame with a new HomeFragment instead of popping. Value 1 opens the cart once or
        // pops the stack, 3 (the home tab's value) finishes the activity, and any other value uses
        // the default behavior.
        if (AppUtils.currentScreen == 4 || AppUtils.currentScreen == 6 || AppUtils.currentScreen == 8 || AppUtils.currentScreen == 9) {
            val homeFragment = HomeFragment()
            val homeTransaction = fragmentManager!!.beginTransaction()
            homeTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            homeTransaction.replace(R.id.frame, homeFragment)
            homeTransaction.commit()
        } else if (AppUtils.currentScreen == 1) {
            if (AppUtils.showCartOnBack) {
                val cartFragment = OrderSummaryFragment()
                val cartTransaction = fragmentManager!!.beginTransaction()
                cartTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                // The flag is cleared before the commit, so the next back press at screen 1 pops
                // the stack instead of reopening the cart.
                AppUtils.showCartOnBack = false
                cartTransaction.replace(R.id.frame, cartFragment)
                cartTransaction.commit()

            } else
                supportFragmentManager.popBackStack()
        } else if (AppUtils.currentScreen == 3) {
            finish()
        } else
            super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        Log.e("yecallhuahai", "haiaiiaia")
        val hardKeyboardHidden = newConfig.hardKeyboardHidden
        // When a hardware keyboard is exposed the bar is shown, and when one is hidden the bar is
        // hidden; other values change nothing.
        if (hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            showBottomNav()
        } else if (hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            hideBottomNav()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtils.isNavigationActive = false
        // Undoes the registration from onCreate. The network receiver is unregistered only on API
        // 23 and above, matching the gate in onResume. The empty catch absorbs the
        // IllegalArgumentException thrown if it was never registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newNotiReceiver)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                unregisterReceiver(networkReceiver)
            }
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        AppUtils.isNavigationActive = false
    }

    override fun onResume() {
        super.onResume()
        AppUtils.isNavigationActive = true
        // The connectivity receiver is registered on every resume on API 23 and above and
        // unregistered only in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(networkReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        }

    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Called through the keyboard listener registered in onCreate: true hides the bar and FAB,
        // and false restores them.
        if (visible) {
            hideBottomNav()
        } else {
            showBottomNav()
        }

    }

    @SuppressLint("RestrictedApi")
    fun showBottomNav() {

        try {
            // Undoes hideBottomNav by resetting both translations to 0 with no animation time;
            // exceptions from missing views are printed.
            findViewById<CoordinatorLayout>(ViewIds.navigation).animate().translationY(0f).duration = 0
            findViewById<CoordinatorLayout>(ViewIds.fabnavigation).animate().translationY(0f).setDuration(0)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun hideFab() {
        // Moves only the FAB container down by half its own height over 300 ms; for example, a 120
        // px container ends at translationY 60. showFab brings it back to 0 with the same
        // duration.
        findViewById<CoordinatorLayout>(ViewIds.fabnavigation)?.animate()
                ?.translationY((findViewById<CoordinatorLayout>(ViewIds.fabnavigation).height * 0.5).toFloat())?.setDuration(300)
    }

    fun showFab() {
        findViewById<CoordinatorLayout>(ViewIds.fabnavigation)?.animate()
                ?.translationY(0f)?.setDuration(300)
    }

    // The cart's login and signup buttons
    fun handleLoginRedirect() {
        // Does nothing for a logged-in user; it reads the same "Loggedin" flag as
        // onSupportNavigateUp.
        if (!prefs!!.getBoolean(this, "Loggedin", false))
            startActivity(Intent(this, LoginActivity::class.java))
    }

    /**
     * Starts SignupActivity with no login check, unlike handleLoginRedirect.
     */
    fun openSignup() = startActivity(Intent(this, SignupActivity::class.java))

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Nothing is inflated, so the options menu stays empty; the action bar's content comes
        // from setupActionBar's custom view.
        return true
    }

    fun countUnreadNotifications(): Int {
        // Reloads every row from the DAO into the shared list and counts those whose read flag is
        // false; for example, 5 rows with 2 read gives 3.
        notifications.clear()
        notifications.addAll(daoSession!!.notificationDao.loadAll())
        var counter = 0
        for (i in notifications.indices) {
            if (!notifications[i].getRead())
                counter++
        }
        return counter
    }

    /**
     * Clears the whole back stack (a null name with POP_BACK_STACK_INCLUSIVE) before replacing the
     * frame, so each tab switch starts from an empty stack. It also sets isTopLevel, so the up
     * arrow then acts as the login or profile button. A null fragment changes nothing and returns
     * false.
     */
    fun showFragment(fragment: Fragment?, tag: String): Boolean {
        if (fragment != null) {
            AppUtils.isTopLevel = true
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            transaction.replace(R.id.frame, fragment, tag)
            transaction.commit()
            return true
        }
        return false
    }

    /**
     * Maps each menu id to a new fragment and tag. The result is null when currentScreen already
     * equals the value paired with that tab (3 home, 8 cart, 4 upload, 6 orders, 9 profile). A
     * null result makes showFragment return false, and BottomNavigationView then does not mark the
     * tapped item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val fragment: Fragment?
        var tag = ""
        when (item.itemId) {
            R.id.navigation_home -> {

                if (AppUtils.currentScreen != 3) {
                    tag = "home"
                    fragment = HomeFragment()
                } else
                    fragment = null
            }
            R.id.navigation_shortage -> {

                if (AppUtils.currentScreen != 8) {
                    tag = "cart"
                    fragment = OrderSummaryFragment()
                } else
                    fragment = null
            }

            R.id.upload -> {
                val menu = bottomNavigation!!.menu
                val uploadItem = menu.findItem(R.id.upload)
                // The upload item is checked directly, whether or not a new fragment is created
                // below.
                uploadItem.isChecked = true

                if (AppUtils.currentScreen != 4) {
                    tag = "upload_pres"
                    fragment = UploadFragment()
                } else
                    fragment = null
            }

            R.id.navigation_myorders -> {
                if (AppUtils.currentScreen != 6) {
                    tag = "my_orders"
                    fragment = OrdersFragment()
                } else
                    fragment = null
            }

            R.id.profile -> {
                if (AppUtils.currentScreen != 9) {
                    tag = "profile"
                    fragment = ProfileFragment()
                } else
                    fragment = null
            }

            else -> fragment = null
        }
        return showFragment(fragment, tag)
    }


    /**
     * Inflates a new actionbar_home view on each call, replacing the custom view and the
     * companion's titleTextView. The title is the capitalized "myChemistName" when non-empty, else
     * app_name. A fromStart of 0, 2, 3 or 4 then overrides it with a fixed screen title, and other
     * values such as 1 keep the name.
     */
    fun setupActionBar(fromStart: Int, savedInstanceState: Bundle?) {

        // Add a customize home_view to the action bar
        val inflater = layoutInflater
        val customNav = inflater.inflate(R.layout.actionbar_home, null) as ViewGroup

        titleTextView = customNav.findViewById<View>(R.id.titlehome) as TextView

        newNotiButton = customNav.findViewById<View>(R.id.new_noti) as Button
        newNotiButton!!.visibility = View.VISIBLE

        appBar = supportActionBar
        appBar!!.show()
        appBar!!.setBackgroundDrawable(resources.getDrawable(R.drawable.actionbarback))
        // Add a customized home_view to the action bar
        appBar!!.setDisplayHomeAsUpEnabled(true)
        appBar!!.setDisplayShowHomeEnabled(false)
        appBar!!.setDisplayShowTitleEnabled(false)
        appBar!!.setDisplayShowCustomEnabled(true)
        appBar!!.setCustomView(customNav)
        val unreadCount = countUnreadNotifications()
        Log.e("Titlename", "   " + prefs!!.getString(this, "myChemistName "))


        if (prefs!!.getString(this, "myChemistName").length != 0)
            titleTextView!!.text =
                    AppUtils.capitalizeWords(prefs!!.getString(this, "myChemistName"))
        else
            titleTextView!!.text = getString(R.string.app_name)


        if (fromStart == 0) {
            titleTextView!!.text = "Order Summary"
        } else if (fromStart == 2) {
            titleTextView!!.text = "Upload Prescriptions"
        } else if (fromStart == 3) {
            titleTextView!!.text = "Your Orders"
        } else if (fromStart == 4) {
            titleTextView!!.text = "Account Info"
        }
        // The badge text is the unread count, so 3 unread shows "3"; zero sets GONE, which
        // overrides the VISIBLE set above.
        if (unreadCount > 0) {
            newNotiButton!!.visibility = View.VISIBLE
            newNotiButton!!.text = unreadCount.toString() + ""
        } else {
            newNotiButton!!.visibility = View.GONE
        }


        val notiButton = customNav.findViewById<View>(R.id.noti) as ImageButton

        notiButton.setOnClickListener(OpenNotificationsListener(this))
        newNotiButton!!.setOnClickListener(ButtonClickForwarder(notiButton))

        val searchButton = customNav.findViewById<View>(R.id.search)
        searchButton.setOnClickListener(OpenSearchListener(this))

    }

    /**
     * Builds a client with AuthInterceptor and enqueues a GET to update_refer plus "refer_code="
     * and referCode. enqueue returns at once, so doInBackground ends before any response arrives;
     * ReferralChecker receives the response and is given this task.
     */
    inner class ReferCodeTask : AsyncTask<Void, Void, Void>() {

        var codeFound = false
        /**
         * Exposes the enclosing activity to anything that holds this task, such as the
         * ReferralChecker built below.
         */
        val navigation get() = this@NavigationActivity

        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Void): Void? {


            try {
                val authInterceptor = AuthInterceptor(this@NavigationActivity)

                val clientBuilder = OkHttpClient.Builder()
                clientBuilder.addInterceptor(authInterceptor)
                val client = clientBuilder.build()



                val builder =
                    Request.Builder()
                builder.url(
                        getString(R.string.update_refer) + "refer_code="
                                + referCode
                )
                val request = builder.build()
                Log.e(
                    "check",
                    "user: " + request.url().toString() + request.method().toString()
                )


                try {
                    client.newCall(request).enqueue(ReferralChecker(this))

                } catch (e: Exception)
                {
                    e.printStackTrace()
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }


            return null
        }
    }


    /**
     * Sends the token as the form field "fcmToken". The body goes to ChemistInterceptor rather
     * than the Request builder, so the request is built without a body and any change to its
     * method is left to the interceptor. The call is enqueued, so the task finishes before the
     * response arrives.
     */
    inner class FcmTokenUploadTask(fcmtoken: String) : AsyncTask<Void, Void, Void>() {
        private var token = ""

        init {
            this.token = fcmtoken
        }

        override fun doInBackground(vararg params: Void): Void? {


            try {

                val formBody = okhttp3.FormBody.Builder()
                        .add("fcmToken", this.token)
                        .build()

                val clientBuilder = OkHttpClient.Builder()
                clientBuilder.addInterceptor(ChemistInterceptor(this@NavigationActivity, formBody))
                val client = clientBuilder.build()


                val builder =
                    Request.Builder()
                builder.url(
                        getString(R.string.FCMToken)
                )
                val request = builder.build()
                Log.e(
                    "ADD",
                    "inv: " + request.url().toString() + request.method().toString()
                )


                try {
                    client.newCall(request).enqueue(FcmTokenLogCallback())

                } catch (e: Exception)
                {
                    e.printStackTrace()
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }


            return null
        }
    }


    /**
     * Appends the raw notification id to the Notification_read URL and enqueues the call; onCreate
     * supplies the id from the "noti_id" extra.
     */
    inner class NotificationReadTask(id: String) : AsyncTask<Void, Void, Void>() {
        private var notificationId = ""

        init {
            this.notificationId = id
        }

        override fun doInBackground(vararg params: Void): Void? {


            try {
                val authInterceptor = AuthInterceptor(this@NavigationActivity)

                val clientBuilder = OkHttpClient.Builder()
                clientBuilder.addInterceptor(authInterceptor)
                val client = clientBuilder.build()



                val builder =
                    Request.Builder()
                builder.url(
                        getString(R.string.Notification_read) + this.notificationId
                )
                val request = builder.build()
                Log.e(
                    "ADD",
                    "inv: " + request.url().toString() + request.method().toString()
                )


                try {
                    client.newCall(request).enqueue(NotificationReadLogCallback())

                } catch (e: Exception)
                {
                    e.printStackTrace()
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }


            return null
        }
    }

    /**
     * Static holders shared across instances: onCreate sets drawerLayout and resources, and
     * setupActionBar sets titleTextView. They keep pointing at the last activity's objects until
     * they are overwritten.
     */
    companion object ViewRefs {
        var titleTextView: TextView? = null
            private set
        private var resources: Resources? = null
        var drawerLayout: View? = null
            private set
    }
}

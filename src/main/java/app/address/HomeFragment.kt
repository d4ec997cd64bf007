/*
 * Drives the home screen: onCreateView inflates home_fragment, binds its views into lateinit
 * fields, creates the preferences helper and links the tab layout to the pager. Each onResume then
 * restyles the host activity's action bar, status bar and bottom navigation, loads a sample image
 * with Glide, shows the call card only for referred users, and attaches click listeners that each
 * receive this fragment. onResume relies on the fields set in onCreateView, so it must come after
 * it; reading a view-bound field any earlier throws. onDestroyView empties the view cache.
 */
package app.address

import android.os.Build
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import app.prefs.PrefsHelper
import com.bumptech.glide.Glide
import com.evritia.consumerapp.R
import com.evritia.consumerapp.ui.activities.NavigationActivity
import com.evritia.consumerapp.utility.AppUtils

class HomeFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    private lateinit var pager: ViewPager
    lateinit var prefs: PrefsHelper

    private lateinit var linearCard: CardView
    lateinit var dropdownButton: ImageButton
    lateinit var liftButton: ImageButton
    private lateinit var sampleImage: ImageView
    private lateinit var uploadButton: Button
    private lateinit var callCard: CardView
    private lateinit var callButton: Button
    lateinit var prescriptionLayout: LinearLayout
    var expanded = true

    /**
     * Stays null until something assigns it, and clearViewCache skips the null case.
     */
    private var viewCache: HashMap<Any, Any>? = null

    override fun onResume() {
        super.onResume()

        (activity as AppCompatActivity).supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_account_circle_black_24dp)
        AppUtils.setTopLevel(true)
        // Window.statusBarColor exists only from API 21, so older devices keep the theme's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity!!.window.statusBarColor =
                ContextCompat.getColor(activity!!, R.color.colorPrimaryDark)
        }
        AppUtils.setCurrentScreen(3)
        (activity as AppCompatActivity).supportActionBar!!.show()
        (activity as NavigationActivity).setupActionBar(1, null)
        // Failures here, such as a null bottomNavigation, are only printed, so the image, card and
        // listeners below are still set up.
        try {
            (activity as NavigationActivity).showBottomNav()
            (activity as NavigationActivity).bottomNavigation!!.menu.findItem(R.id.navigation_home).isChecked = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Glide
            .with(activity!!)
            .load(R.drawable.sample_prescription)
            .into(sampleImage)

        // The flag defaults to false, so a missing preference hides the call card.
        if (prefs.getBoolean(activity, "UserReferred", false)) {
            callCard.visibility = View.VISIBLE
        } else {
            callCard.visibility = View.GONE
        }

        // Runs on every resume, so each call replaces the listeners from last time with new
        // instances bound to this fragment.
        uploadButton.setOnClickListener(OpenUploadFragmentClickListener(this))
        callButton.setOnClickListener(CallChemistClickListener(this))
        dropdownButton.setOnClickListener(ShowLayoutClickListener(this))
        liftButton.setOnClickListener(HideLayoutClickListener(this))
        linearCard.setOnClickListener(ToggleLayoutClickListener(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(
                R.layout.home_fragment,
                container, false)

        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Created here because onResume reads prefs and needs it set first.
        prefs = PrefsHelper()
        AppUtils.homeShown = true
        (activity as AppCompatActivity).supportActionBar!!.show()
        linearCard = view.findViewById(R.id.linearcard)
        prescriptionLayout = view.findViewById(R.id.linpres)
        dropdownButton = view.findViewById(R.id.dropdown)
        liftButton = view.findViewById(R.id.liftup)
        sampleImage = view.findViewById(R.id.sample_image)
        uploadButton = view.findViewById(R.id.uploadpres)
        callCard = view.findViewById(R.id.cardcall)
        callButton = view.findViewById(R.id.call)
        pager = view.findViewById(R.id.pager)
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
        // The true flag makes the tabs rebuild whenever the pager's adapter changes.
        tabLayout.setupWithViewPager(pager, true)

        return view

    }

    override fun onRefresh() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }


}

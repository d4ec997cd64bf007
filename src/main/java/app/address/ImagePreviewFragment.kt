/*
 * Shows a full-screen, swipeable preview of images copied from one of four adapter lists, chosen
 * by the shared AppUtils.previewSource that open sets before the fragment is added. onCreateView
 * hides the action bar, turns the status bar black from Lollipop on, turns the chosen list into
 * Credentials pages in previewUrls and hands them to a PreviewPagerAdapter opened at the "pos"
 * argument. onResume hides the action bar and bottom navigation, and onDestroy shows both again
 * and restores the dark primary status bar color.
 */
package app.address

import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.cart.PrescriptionAdapter
import app.cart.PendingUploadAdapter
import app.cart.ShortageAdapter
import app.cart.UploadAdapter
import app.cart.PreviewPagerAdapter
import app.model.Credentials
import com.evritia.consumerapp.R
import com.evritia.consumerapp.ui.activities.NavigationActivity
import com.evritia.consumerapp.utility.AppUtils

/**
 * Every lateinit field is assigned only in onCreateView, so reading one before the view is created
 * throws UninitializedPropertyAccessException.
 */
class ImagePreviewFragment : Fragment() {

    private var viewCache: HashMap<Int, View>? = null
    private lateinit var closeButton: TextView
    private lateinit var viewPager: ViewPager
    private lateinit var rootLayout: RelativeLayout
    private lateinit var pagerAdapter: PreviewPagerAdapter
    /**
     * Holds one Credentials entry per pager page, and this list is what onCreateView passes to
     * PreviewPagerAdapter.
     */
    private val previewUrls = ArrayList<Credentials>()

    override fun onDestroy() {
        super.onDestroy()
        previewUrls.clear()
        // Show the ActionBar
        val supportActionBar = (activity as AppCompatActivity).supportActionBar!!
        supportActionBar.show()
        supportActionBar.setDisplayHomeAsUpEnabled(true)
        supportActionBar.setDisplayShowHomeEnabled(true)

        (activity as NavigationActivity).showBottomNav()

        // This reverses the black status bar set in onCreateView. statusBarColor exists only from
        // Lollipop on, which is why the version is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity!!.window
            window.statusBarColor = resources.getColor(R.color.colorPrimaryDark)
        }
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The bars are hidden again on every resume, not only at creation, so they are still
        // hidden when the preview comes back to the front.
        val supportActionBar = (activity as AppCompatActivity).supportActionBar!!
        supportActionBar.hide()
        supportActionBar.setBackgroundDrawable(null)
        (activity as NavigationActivity).hideBottomNav()

        Log.e("Urisssize", "" + previewUrls.size)
        AppUtils.currentScreen = 19
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.image_preview_dialog, container, false)
        // Hide the ActionBar
        val supportActionBar = (activity as AppCompatActivity).supportActionBar!!
        supportActionBar.hide()
        supportActionBar.setBackgroundDrawable(null)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity!!.window
            window.statusBarColor = resources.getColor(R.color.black)
        }

        closeButton = view.findViewById(R.id.bak) as TextView
        closeButton.setOnClickListener(BackClickListener(this));
        // arguments!! throws if the fragment was built without arguments. open always supplies
        // them, and a missing "pos" key reads as 0.
        val pos = arguments!!.getInt("pos")


        // These are separate ifs, so any other previewSource value leaves the list empty and the
        // pager has no pages.
        if (AppUtils.previewSource == 1) {
            Log.e("Size of ORDER", "kkkk" + ShortageAdapter.currentItems.size)

            // For source 1, each item's remarks becomes the page image and its status becomes the
            // page remarks.
            val tempOrders = ShortageAdapter.currentItems

            for (i in tempOrders.indices) {

                val preview = Credentials()
                preview.imageUrl = tempOrders[i].remarks
                preview.remarks = tempOrders[i].status
                previewUrls.add(preview)

            }
        }

        if (AppUtils.previewSource == 2) {
            Log.e("Size of ORDER", "kkkk" + PrescriptionAdapter.currentItems.size)

            // For source 2, prescriptionUrl is the image and remarks is carried over as it is.
            val tempOrders = PrescriptionAdapter.currentItems

            for (i in tempOrders.indices) {

                val preview = Credentials()
                preview.imageUrl = tempOrders[i].prescriptionUrl
                preview.remarks = tempOrders[i].remarks
                previewUrls.add(preview)

            }
        }

        if (AppUtils.previewSource == 3) {
            Log.e("Size of ORDER", "kkkk" + PendingUploadAdapter.currentItems.size)

            val tempOrders = PendingUploadAdapter.currentItems

            for (i in tempOrders.indices) {

                val preview = Credentials()
                // A local copy is preferred. A null or empty localUrl falls back to imagePath, and
                // remarks is remoteUrl in both branches.
                if (!tempOrders[i].localUrl.isNullOrEmpty()) {
                    preview.imageUrl = tempOrders[i].localUrl
                    preview.remarks = tempOrders[i].remoteUrl
                } else {
                    preview.imageUrl = tempOrders[i].imagePath
                    preview.remarks = tempOrders[i].remoteUrl
                }


                previewUrls.add(preview)

            }
        }

        if (AppUtils.previewSource == 4) {
            Log.e("Size of ORDER", "oldpres" + UploadAdapter.uploads.size)

            // Source 4 reads UploadAdapter.uploads, one page per upload.
            val tempOrders = UploadAdapter.uploads

            for (i in tempOrders.indices) {
                val model = Credentials()

                model.imageUrl = tempOrders[i].patientName
                model.remarks = tempOrders[i].imagePath
                previewUrls.add(model)
            }

        }

        rootLayout = view.findViewById(R.id.rv) as RelativeLayout
        closeButton = view.findViewById(R.id.bak) as TextView
        viewPager = view.findViewById(R.id.pager) as ViewPager
        Log.e("positionkyahai", "" + pos)
        // The adapter is set before currentItem, so the pager already has its pages when it moves
        // to pos. pos is also given to the adapter itself.
        pagerAdapter = PreviewPagerAdapter(activity, previewUrls, rootLayout, pos)
        viewPager.adapter = pagerAdapter
        viewPager.currentItem = pos
        pagerAdapter.notifyDataSetChanged()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A recreated view fills the list again in onCreateView.
        previewUrls.clear()
        clearViewCache()
    }

    /**
     * This does nothing while viewCache is null.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    companion object {
        /**
         * Adds the preview over R.id.frame with a back-stack entry, so Back returns to the list.
         * source tells the preview which list it shows (AppUtils.previewSource).
         */
        @JvmStatic
        fun open(fragmentManager: android.support.v4.app.FragmentManager, uris: String?, pos: Int, source: Int) {
            val args = Bundle()
            args.putString("uris", uris)
            args.putInt("pos", pos)
            // The source is kept in shared AppUtils state, not in the arguments. It must be set
            // before the new fragment's view is created, and a later open call with another source
            // changes what any newly created preview view reads.
            AppUtils.setPreviewSource(source)
            val fragment = ImagePreviewFragment()
            fragment.arguments = args
            // The fragment underneath stays in place. Popping this entry removes the preview and
            // runs its onDestroyView and onDestroy, and onDestroy restores the bars.
            fragmentManager.beginTransaction()
                    .addToBackStack(null)
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .add(R.id.frame, fragment)
                    .commit()
        }
    }
}

package app.address

import android.support.design.widget.Snackbar
import android.util.Log
import android.view.View
import com.evritia.consumerapp.R
import com.evritia.consumerapp.ui.activities.NavigationActivity

/**
 * Runs on the UI thread once UploadCallback has finished parsing. It reads success to choose
 * between the uploaded path and the retry path.
 */
internal class UploadUiRunnable(private val owner: UploadCallback) : Runnable {
    override fun run() {
        // Any exception, including one thrown by a !! on a null view or DAO, is printed and the
        // rest of this UI update is skipped.
        try {
            if (owner.success) {
                owner.owner.fragment.count +=1
                Log.e("Image_path_api", " " + owner.owner.imagePath)
                Log.e("Position", "" + owner.owner.position)
                owner.owner.uploadItem.isLoading = false
                // On success call is set to 2; the failure branch sets it to 0.
                owner.owner.uploadItem.call = 2
                owner.owner.fragment.deleteView!!.let {
                    adapter ->
                    adapter.notifyDataSetChanged()

                    owner.owner.fragment.totalButton!!.let {
                        it.text = "Total Prescriptions : " + owner.owner.fragment.selectedIds.size

                        // The uploaded item is stored in imagesUriDao before the remaining count
                        // is read.
                        owner.owner.fragment.daoSession!!.imagesUriDao.insert(owner.owner.uploadItem)
                        Log.e("positionn", "   " + owner.owner.position + "   " + owner.owner.fragment.selectedIds.size + "   " + owner.owner.fragment.daoSession!!.imagesUriDao.loadAll())
                        // The count of what is left comes from prescriptionDao, not from
                        // selectedIds.
                        val size = owner.owner.fragment.prescriptionDao!!.loadAll().size
                        // Nothing left to upload: clear the stored images and move on to the order summary
                        if (size == 0) {
                            owner.owner.fragment.uploadButton!!.text = "Upload"
                            val mSnack = NavigationActivity.rootView!!.let { it1 ->
                                Snackbar.make(
                                    it1, "Uploaded",
                                    Snackbar.LENGTH_SHORT
                                )
                            }
                            mSnack.setAction("Action", null).show()
                            owner.owner.fragment.daoSession!!.imagesUriDao.deleteAll()
                            val aa = OrderSummaryFragment()
                            val transaction = owner.owner.fragment.activity!!.supportFragmentManager.beginTransaction()
                            // The transaction is added to the back stack so Back returns here from
                            // the order summary.
                            transaction.addToBackStack(null)
                            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            transaction.replace(R.id.frame, aa)
                            transaction.commit()
                        }

                        // This shows on every success. When size is 0 it follows the snackbar
                        // above, and 200 is a custom duration in milliseconds.
                        val mSnack = NavigationActivity.rootView!!.let { it1 ->
                            Snackbar.make(
                                it1, "Uploaded", 200)
                        }
                            mSnack.setAction("Action", null).show()
                    }
                }
            } else {
                owner.owner.fragment.uploadButton!!.text = "Upload"

                owner.owner.fragment.uploadButton!!.isEnabled = true
                owner.owner.fragment.retryButton!!.isEnabled = true
                owner.owner.uploadItem.isLoading = false
                owner.owner.uploadItem.call = 0
                owner.owner.fragment.deleteView!!.let {
                    adapter ->
                    adapter.notifyDataSetChanged()

                    owner.owner.fragment.totalButton!!.let {
                        it.text = "Total Prescriptions : " + owner.owner.fragment.selectedIds.size
                    }
                }

                Log.e("ImaguriStatusinpost", "" + owner.owner.uploadItem.status!!)

                // On failure the upload button is hidden and retry is shown. Both were enabled
                // above.
                owner.owner.fragment.uploadButton!!.visibility = View.GONE
                owner.owner.fragment.retryButton!!.visibility = View.VISIBLE

                val mSnack = NavigationActivity.rootView!!.let { it1 ->
                    Snackbar.make(
                        it1, "Please Try Again Later",
                        Snackbar.LENGTH_SHORT
                    )
                }
                mSnack.setAction("Action", null).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}

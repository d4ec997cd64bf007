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
                Log.e("Image_path_api", " " + owner.owner.realPath)
                Log.e("Position", "" + owner.owner.index)
                owner.owner.imagesUri.selected = false
                // On success call is set to 2; the failure branch sets it to 0.
                owner.owner.imagesUri.retryCount = 2
                owner.owner.fragment.getPrescriptionAdapter()!!.let {
                    adapter ->
                    adapter.notifyDataSetChanged()

                    owner.owner.fragment.getTotalButton()!!.let {
                        it.text = "Total Prescriptions : " + owner.owner.fragment.getPrescriptions().size

                        // The uploaded item is removed from imagesUriDao before the remaining count
                        // is read.
                        owner.owner.fragment.getDatabase()!!.imagesUriDao.delete(owner.owner.imagesUri)
                        Log.e("positionn", "   " + owner.owner.index + "   " + owner.owner.fragment.getPrescriptions().size + "   " + owner.owner.fragment.getDatabase()!!.imagesUriDao.loadAll())
                        // The count of what is left comes from imagesUriDao, not from
                        // prescriptions.
                        val size = owner.owner.fragment.getImagesUriDao()!!.loadAll().size
                        // Nothing left to upload: clear the stored images and move on to the order summary
                        if (size == 0) {
                            owner.owner.fragment.getUploadButton()!!.text = "Upload"
                            val snackbar = NavigationActivity.drawerLayout!!.let { drawer ->
                                Snackbar.make(
                                    drawer, "Uploaded",
                                    Snackbar.LENGTH_SHORT
                                )
                            }
                            snackbar.setAction("Action", null).show()
                            owner.owner.fragment.getDatabase()!!.imagesUriDao.deleteAll()
                            val orderSummaryFragment = OrderSummaryFragment()
                            val transaction = owner.owner.fragment.activity!!.supportFragmentManager.beginTransaction()
                            // The transaction is added to the back stack so Back returns here from
                            // the order summary.
                            transaction.addToBackStack(null)
                            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            transaction.replace(R.id.frame, orderSummaryFragment)
                            transaction.commit()
                        }

                        // This shows on every success. When size is 0 it follows the snackbar
                        // above, and 200 is a custom duration in milliseconds.
                        val snackbar = NavigationActivity.drawerLayout!!.let { drawer ->
                            Snackbar.make(
                                drawer, "Uploaded", 200)
                        }
                            snackbar.setAction("Action", null).show()
                    }
                }
            } else {
                owner.owner.fragment.getUploadButton()!!.text = "Upload"

                owner.owner.fragment.getUploadButton()!!.isEnabled = true
                owner.owner.fragment.getRetryButton()!!.isEnabled = true
                owner.owner.imagesUri.selected = false
                owner.owner.imagesUri.retryCount = 0
                owner.owner.fragment.getPrescriptionAdapter()!!.let {
                    adapter ->
                    adapter.notifyDataSetChanged()

                    owner.owner.fragment.getTotalButton()!!.let {
                        it.text = "Total Prescriptions : " + owner.owner.fragment.getPrescriptions().size
                    }
                }

                Log.e("ImaguriStatusinpost", "" + owner.owner.imagesUri.selected!!)

                // On failure the upload button is hidden and retry is shown. Both were enabled
                // above.
                owner.owner.fragment.getUploadButton()!!.visibility = View.GONE
                owner.owner.fragment.getRetryButton()!!.visibility = View.VISIBLE

                val snackbar = NavigationActivity.drawerLayout!!.let { drawer ->
                    Snackbar.make(
                        drawer, "Please Try Again Later",
                        Snackbar.LENGTH_SHORT
                    )
                }
                snackbar.setAction("Action", null).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}

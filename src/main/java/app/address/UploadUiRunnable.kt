/*
 * Updates the upload screen on the UI thread after one upload finishes. On success, it counts the
 * upload, unselects the image, refreshes the list and total, and deletes that image's row. When no
 * rows remain, it also clears the table and opens OrderSummaryFragment. On failure, it swaps the
 * upload button for the retry button and resets retryCount to 0. Any exception, including one from
 * a !! lookup, is caught and printed, so the update stops partway without propagating.
 */
package app.address

import android.support.design.widget.Snackbar
import android.util.Log
import android.view.View
import com.evritia.consumerapp.R
import com.evritia.consumerapp.ui.activities.NavigationActivity

internal class UploadUiRunnable(private val callback: UploadCallback) : Runnable {
    override fun run() {
        try {
            if (callback.success) {
                // count grows only on success; the failure branch leaves it unchanged.
                callback.task.fragment.count +=1
                Log.e("Image_path_api", " " + callback.task.realPath)
                Log.e("Position", "" + callback.task.index)
                callback.task.imagesUri.selected = false
                // Success sets retryCount to 2, while the failure branch below sets it to 0.
                callback.task.imagesUri.retryCount = 2
                callback.task.fragment.getPrescriptionAdapter()!!.let {
                    adapter ->
                    adapter.notifyDataSetChanged()

                    callback.task.fragment.getTotalButton()!!.let {
                        it.text = "Total Prescriptions : " + callback.task.fragment.getPrescriptions().size

                        // The uploaded item is removed from imagesUriDao before the remaining count
                        // is read.
                        callback.task.fragment.getDatabase()!!.imagesUriDao.delete(callback.task.imagesUri)
                        Log.e("positionn", "   " + callback.task.index + "   " + callback.task.fragment.getPrescriptions().size + "   " + callback.task.fragment.getDatabase()!!.imagesUriDao.loadAll())
                        // The count of what is left comes from imagesUriDao, not from
                        // prescriptions.
                        val size = callback.task.fragment.getImagesUriDao()!!.loadAll().size
                        // Nothing left to upload: clear the stored images and move on to the order summary
                        if (size == 0) {
                            callback.task.fragment.getUploadButton()!!.text = "Upload"
                            val snackbar = NavigationActivity.drawerLayout!!.let { drawer ->
                                Snackbar.make(
                                    drawer, "Uploaded",
                                    Snackbar.LENGTH_SHORT
                                )
                            }
                            snackbar.setAction("Action", null).show()
                            callback.task.fragment.getDatabase()!!.imagesUriDao.deleteAll()
                            val orderSummaryFragment = OrderSummaryFragment()
                            val transaction = callback.task.fragment.activity!!.supportFragmentManager.beginTransaction()
                            // Putting the transaction on the back stack lets the back button
                            // return to the upload screen.
                            transaction.addToBackStack(null)
                            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            transaction.replace(R.id.frame, orderSummaryFragment)
                            // commit schedules the replacement, so it happens later on the main
                            // thread rather than before this method returns.
                            transaction.commit()
                        }

                        // This snackbar is made after every success, including the size-0 case
                        // above. Its duration argument 200 is a custom length in milliseconds.
                        val snackbar = NavigationActivity.drawerLayout!!.let { drawer ->
                            Snackbar.make(
                                drawer, "Uploaded", 200)
                        }
                            snackbar.setAction("Action", null).show()
                    }
                }
            } else {
                callback.task.fragment.getUploadButton()!!.text = "Upload"

                // Failure re-enables both buttons. Further down, Upload is hidden and Retry is
                // shown, so the next visible action is a retry.
                callback.task.fragment.getUploadButton()!!.isEnabled = true
                callback.task.fragment.getRetryButton()!!.isEnabled = true
                callback.task.imagesUri.selected = false
                callback.task.imagesUri.retryCount = 0
                callback.task.fragment.getPrescriptionAdapter()!!.let {
                    adapter ->
                    adapter.notifyDataSetChanged()

                    callback.task.fragment.getTotalButton()!!.let {
                        it.text = "Total Prescriptions : " + callback.task.fragment.getPrescriptions().size
                    }
                }

                Log.e("ImaguriStatusinpost", "" + callback.task.imagesUri.selected!!)

                // The button swap happens after the list refresh, so an exception from a null
                // adapter or total button skips it.
                callback.task.fragment.getUploadButton()!!.visibility = View.GONE
                callback.task.fragment.getRetryButton()!!.visibility = View.VISIBLE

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

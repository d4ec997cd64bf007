/*
 * Puts the upload screen back into a retry state, reaching everything through the callback's task.
 * It clears the retry count and selection on imagesUri, relabels and re-enables the buttons, and
 * refreshes the prescription list and its total. It then hides Upload, shows Retry, and shows a
 * try-again Snackbar. Each fragment getter that returns null throws and stops the remaining steps.
 */
package app.address

import android.support.design.widget.Snackbar
import android.util.Log
import android.view.View
import com.evritia.consumerapp.ui.activities.NavigationActivity

class UploadResetRunnable(val callback: UploadCallback) : Runnable {
    override fun run()  {
        callback.task.imagesUri.retryCount  = 0
        (callback.task.fragment.getUploadButton() ?: throw NullPointerException()).text = "Upload"
        (callback.task.fragment.getUploadButton() ?: throw NullPointerException()).isEnabled = true
        (callback.task.fragment.getRetryButton() ?: throw NullPointerException()).isEnabled = true
        callback.task.imagesUri.selected = false
        (callback.task.fragment.getPrescriptionAdapter() ?: throw NullPointerException()).notifyDataSetChanged()
        (callback.task.fragment.getTotalButton() ?: throw NullPointerException()).text = "Total Prescriptions : " + callback.task.fragment.getPrescriptions().size
        Log.e("ImaguriStatusinpost",""+(callback.task.imagesUri.selected?:throw NullPointerException()))
        (callback.task.fragment.getUploadButton() ?: throw NullPointerException()).visibility = View.GONE
        (callback.task.fragment.getRetryButton() ?: throw NullPointerException()).visibility = View.VISIBLE

        // If NavigationActivity.drawerLayout is null, the throw ends run after the views were already
        // reset.
        Snackbar.make(NavigationActivity.drawerLayout ?: throw NullPointerException(), "Please Try Again Later", Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show()
    }
}

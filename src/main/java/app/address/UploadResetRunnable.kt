package app.address

import android.support.design.widget.Snackbar
import android.util.Log
import android.view.View
import com.evritia.consumerapp.ui.activities.NavigationActivity

/**
 * Returns the upload controls to their idle state and shows a retry message. It changes views, so
 * it must run on the UI thread.
 */
class UploadResetRunnable(val holder: UploadCallback) : Runnable {
    override fun run()  {
        holder.owner.imagesUri.retryCount  = 0
        (holder.owner.fragment.getUploadButton() ?: throw NullPointerException()).text = "Upload"
        (holder.owner.fragment.getUploadButton() ?: throw NullPointerException()).isEnabled = true
        (holder.owner.fragment.getRetryButton() ?: throw NullPointerException()).isEnabled = true
        holder.owner.imagesUri.selected = false
        (holder.owner.fragment.getPrescriptionAdapter() ?: throw NullPointerException()).notifyDataSetChanged()
        (holder.owner.fragment.getTotalButton() ?: throw NullPointerException()).text = "Total Prescriptions : " + holder.owner.fragment.getPrescriptions().size
        // Runs after the reset above, so it logs false.
        Log.e("ImaguriStatusinpost",""+(holder.owner.imagesUri.selected?:throw NullPointerException()))
        (holder.owner.fragment.getUploadButton() ?: throw NullPointerException()).visibility = View.GONE
        (holder.owner.fragment.getRetryButton() ?: throw NullPointerException()).visibility = View.VISIBLE

        // If NavigationActivity.drawerLayout is null, the throw ends run after the views were already
        // reset.
        Snackbar.make(NavigationActivity.drawerLayout ?: throw NullPointerException(), "Please Try Again Later", Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show()
    }
}

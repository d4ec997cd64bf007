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
        holder.owner.uploadProgress.value  = 0
        (holder.owner.uploadButton ?: throw NullPointerException()).text = "Upload"
        (holder.owner.uploadButton ?: throw NullPointerException()).isEnabled = true
        (holder.owner.cancelButton ?: throw NullPointerException()).isEnabled = true
        holder.owner.uploadProgress.isUploading = false
        (holder.owner.adapter ?: throw NullPointerException()).notifyDataSetChanged()
        (holder.owner.totalButton ?: throw NullPointerException()).text = "Total Prescriptions : " + holder.owner.prescriptions.size
        // Runs after the reset above, so it logs false.
        Log.e("ImaguriStatusinpost",""+(holder.owner.uploadProgress.isUploading?:throw NullPointerException()))
        (holder.owner.uploadButton ?: throw NullPointerException()).visibility = View.GONE
        (holder.owner.cancelButton ?: throw NullPointerException()).visibility = View.VISIBLE

        // If NavigationActivity.viewRefs is null, the throw ends run after the views were already
        // reset.
        Snackbar.make(NavigationActivity.viewRefs ?: throw NullPointerException(), "Please Try Again Later", Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show()
    }
}

/*
 * Hides the address fragment's centre progress bar on the UI thread. view!! throws when the
 * fragment has no view.
 */
package app.address

import android.view.View
import android.widget.ProgressBar
import com.evritia.consumerapp.R

internal class HideProgressRunnable(private val callback: AddressListCallback)
    : Runnable {
    override fun run() {
        callback.task.fragment.view!!.findViewById<ProgressBar>(R.id.progress_center).visibility = View.GONE
    }
}

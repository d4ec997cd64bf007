/*
 * Runs on the UI thread after AddressListCallback finishes. When success is set, it attaches
 * addressAdapter to the searchaddress list, shows the list and refreshes it. The progress bar is
 * hidden in both cases. Each view!! throws if the fragment's view is gone.
 */
package app.address

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import com.evritia.consumerapp.R

internal class ShowSavedAddressesRunnable(private val callback: AddressListCallback)
    : Runnable {
    override fun run() {
        if(callback.success) {
            with(callback.task.fragment) {
                view!!.findViewById<RecyclerView>(R.id.searchaddress).adapter = addressAdapter

                view!!.findViewById<RecyclerView>(R.id.searchaddress).apply {
                    visibility = View.VISIBLE
                    addressAdapter?.notifyDataSetChanged()
                    Log.e("Success","done.")
                }
            }
        }
        callback.task.fragment.view!!.findViewById<ProgressBar>(R.id.progress_center).visibility = View.GONE
    }
}

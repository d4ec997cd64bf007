package app.address

import android.util.Log
import android.view.View

internal class ShortageLoadFailedRunnable(private val callback: ShortageListCallback) : Runnable {
    override fun run() {
        try {
            // progressBar!! throws when null; the catch then only prints it.
            callback.task.fragment.progressBar!!.visibility = View.GONE
            Log.e("Success", "done.")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}

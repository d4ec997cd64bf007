/*
 * UI-thread step posted by ShortageListCallback once a response is handled; it hides the progress
 * bar first.
 */
package app.address

import android.util.Log
import android.view.View

class LoadCompleteRunnable internal constructor(private val callback: ShortageListCallback) : Runnable {

    override fun run() {
        try {
            callback.task.fragment.progressBar!!.visibility = View.GONE

            // The flag is set only when the server status was "true", so failed loads skip the
            // refresh.
            if (callback.flag.element) {
                callback.task.fragment.refreshView()
                Log.e("Success", "done.")
                callback.task.fragment.updateTotal()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}

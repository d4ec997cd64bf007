package app.address

import android.util.Log
import android.view.View

internal class DoneRunnable(private val wrapper: OrderListCallback) : Runnable {
    override fun run() {
        try {
            // progressBar!! throws when null. The catch then also skips starting updates and the
            // dialog.
            wrapper.presenter.progressBar!!.visibility = View.GONE
            wrapper.presenter.startLocationUpdates()
            Log.e("Success", "done.")
            wrapper.presenter.showGpsDisabledDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}

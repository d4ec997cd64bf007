package app.address

import android.support.design.widget.Snackbar
import android.widget.Button
import app.view.ids.ViewIds

/**
 * Restores the button label and shows "Server Error". view!! throws once the fragment has no
 * view.
 */
internal class ServerErrorRunnable(private val owner: OtpCallback) : Runnable {
    override fun run() {
        val fragment = owner.sendOtpTask.outer
        val getstarted = fragment.view!!.findViewById<Button>(ViewIds.getstarted)
        getstarted.text = "Get Started"
        Snackbar.make(fragment.view!!, "Server Error", Snackbar.LENGTH_SHORT).show()
    }
}

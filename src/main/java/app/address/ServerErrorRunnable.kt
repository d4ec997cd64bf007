package app.address

import android.support.design.widget.Snackbar
import android.widget.Button
import app.view.ids.ViewIds

/**
 * Restores the button label and shows "Server Error". requireView throws once the fragment has no
 * view.
 */
internal class ServerErrorRunnable(private val owner: OtpCallback) : Runnable {
    override fun run() {
        val fragment = owner.sendOtpTask.fragment
        val getstarted = fragment.requireView().findViewById<Button>(ViewIds.getstarted)
        getstarted.text = "Get Started"
        Snackbar.make(fragment.requireView(), "Server Error", Snackbar.LENGTH_SHORT).show()
    }
}

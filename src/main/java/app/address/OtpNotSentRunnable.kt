package app.address

import android.support.design.widget.Snackbar
import android.widget.Button
import com.evritia.consumerapp.R

internal class OtpNotSentRunnable(private val owner: OtpCallback)
    : Runnable {
    override fun run() {
        // The button label is reset only if the view and button are found.
        owner.sendOtpTask.outer.view?.findViewById<Button>(R.id.getstarted)?.let{
            it.text = "Get Started"
        }
        // The snackbar is shown only while the fragment still has its view.
        val snackbar = owner.sendOtpTask.outer.view?.let {

            Snackbar.make(
                it, "Server Error",
                Snackbar.LENGTH_SHORT
            )
        }
        snackbar?.show()
    }
}

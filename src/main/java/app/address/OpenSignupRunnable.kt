/*
 * Starts SignupActivity with the typed phone number as the "phone" extra, then resets the button
 * label to "Get Started". The fragment is reached through owner.sendOtpTask.outer, and
 * requireActivity and requireView throw if it is detached or has no view.
 */
package app.address

import android.content.Intent
import android.support.design.widget.TextInputEditText
import android.widget.Button
import app.view.ids.ViewIds
import com.evritia.consumerapp.ui.activities.SignupActivity

internal class OpenSignupRunnable(private val owner: OtpCallback) : Runnable {
    override fun run() {
        val fragment = owner.sendOtpTask.outer
        val intent = Intent(fragment.requireActivity(), SignupActivity::class.java)
        val phone = fragment.requireView().findViewById<TextInputEditText>(ViewIds.phone)
        intent.putExtra("phone", phone.text.toString())
        fragment.startActivity(intent)
        val getstarted = fragment.requireView().findViewById<Button>(ViewIds.getstarted)
        getstarted.text = "Get Started"
    }
}

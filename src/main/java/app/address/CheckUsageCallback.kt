package app.address

import android.content.Intent
import android.support.design.widget.Snackbar
import android.widget.Button
import app.view.ids.ViewIds
import com.evritia.consumerapp.ui.activities.LoginActivity
import com.evritia.consumerapp.utility.GlobalFlags
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

/**
 * Reply to CheckUsageTask (usecheck). A registered number opens LoginActivity; a new one goes on
 * to the terms dialog and the sign-up OTP. A network failure or a false status shows "Server Error".
 */
class CheckUsageCallback(private val task: IntroFragment.CheckUsageTask) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        task.fragment.activity?.runOnUiThread { showResult(null) }
    }

    override fun onResponse(call: Call, response: Response) {
        var registered: Boolean? = null
        try {
            val reply = JSONObject(response.body()!!.string())
            task.result = reply.getString("status")
            if (task.result.contains("true")) registered = reply.optString("registered") == "true"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        task.fragment.activity?.runOnUiThread { showResult(registered) }
    }

    private fun showResult(registered: Boolean?) {
        val fragment = task.fragment
        val view = fragment.view ?: return
        view.findViewById<Button>(ViewIds.getstarted)?.text = "Get Started"
        when (registered) {
            null -> Snackbar.make(view, "Server Error", Snackbar.LENGTH_SHORT).show()
            true -> {
                // Cleared, so a login begun on the intro goes on to NavigationActivity (PasswordLoginCallback).
                GlobalFlags.finishOnLogin = false
                fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
            }
            false -> fragment.showTermsDialog()
        }
    }
}

package app.address

import android.support.design.widget.Snackbar
import android.widget.Button
import app.view.ids.ViewIds
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

/**
 * Reply to CheckUsageTask (usecheck). The reply's "status" is kept in the task's result and the
 * button gets its label back; a network failure also shows "Server Error".
 */
class CheckUsageCallback(private val task: IntroFragment.CheckUsageTask) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        task.fragment.activity?.runOnUiThread {
            task.fragment.view?.findViewById<Button>(ViewIds.getstarted)?.text = "Get Started"
            task.fragment.view?.let { Snackbar.make(it, "Server Error", Snackbar.LENGTH_SHORT).show() }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            task.result = JSONObject(response.body()!!.string()).getString("status")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        task.fragment.activity?.runOnUiThread {
            task.fragment.view?.findViewById<Button>(ViewIds.getstarted)?.text = "Get Started"
        }
    }
}

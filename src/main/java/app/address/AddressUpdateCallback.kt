package app.address

import android.view.View
import android.widget.ProgressBar
import app.view.ids.ViewIds
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

/**
 * Reply to the address upload of UpdateAddressTask. success becomes true when "status" contains
 * "true". The centre spinner is hidden either way; after a saved address the screen is left.
 */
class AddressUpdateCallback(val task: AddressFragment.UpdateAddressTask, val success: Ref.BooleanRef) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        task.fragment.activity?.runOnUiThread { finish() }
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            val status = JSONObject(response.body()!!.string()).getString("status")
            if (status.contains("true")) {
                success.element = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        task.fragment.activity?.runOnUiThread { finish() }
    }

    private fun finish() {
        task.fragment.view?.findViewById<ProgressBar>(ViewIds.progress_center)?.visibility = View.GONE
        if (success.element) {
            task.fragment.fragmentManager?.popBackStack()
        }
    }
}

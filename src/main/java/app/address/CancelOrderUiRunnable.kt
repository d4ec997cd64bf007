package app.address

import android.view.View
import android.widget.Button
import app.view.ids.ViewIds
import kotlin.jvm.internal.Ref

/**
 * Restores the cancel button and progress bar; on success it pops the back stack to leave the
 * confirmation screen.
 */
class CancelOrderUiRunnable(
    private val callback: CancelOrderCallback,
    private val succeeded: Ref.BooleanRef
) : Runnable {
    override fun run() {
        callback.cancelTask.fragment.view!!.findViewById<View>(ViewIds.progressbar).visibility = View.GONE
        (callback.cancelTask.fragment.view!!.findViewById(ViewIds.cancel) as Button).text = "Cancel Order"


        if (succeeded.element) {
            callback.cancelTask.fragment.activity?.let {
                it.supportFragmentManager?.let {
                    it.popBackStack()
                }
            }
        }
    }
}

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
        // Nothing to restore once the user has left the screen and its view is gone.
        val view = callback.cancelTask.fragment.view ?: return
        view.findViewById<View>(ViewIds.progressbar).visibility = View.GONE
        (view.findViewById(ViewIds.cancel) as Button).text = "Cancel Order"


        if (succeeded.element) {
            callback.cancelTask.fragment.activity?.let {
                it.supportFragmentManager?.let {
                    it.popBackStack()
                }
            }
        }
    }
}

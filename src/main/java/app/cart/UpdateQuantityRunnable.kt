/*
 * Sends the delayed quantity edit unless it came from a rollback rebind or the field is empty.
 */
package app.cart

import android.text.Editable
import android.util.Log

internal class UpdateQuantityRunnable(
        val watcher: QuantityTextWatcher,
        val editable: Editable?
        ) : Runnable {

    override fun run() {

        try {
            // A null flag makes !! throw, which the catch logs, so nothing is sent.
            if (watcher.adapter.skipNextUpdate!!.not() && editable.toString().length != 0) {
                watcher.adapter.UpdateQuantityTask(editable.toString(), watcher.adapter.context, watcher.position).execute()
            }
        } catch (e: Exception) {
            Log.e("shortage--234", e.message)
        }

        // Reset on every run, so only the first change after a rollback is skipped.
        watcher.adapter.skipNextUpdate = false
    }

}

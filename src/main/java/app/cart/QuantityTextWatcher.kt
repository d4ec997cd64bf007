/*
 * Delays server updates of a row's quantity until its text has been unchanged for one second.
 */
package app.cart

import android.text.Editable
import android.text.TextWatcher

class QuantityTextWatcher(
        val adapter: CartAdapter,
        val position: Int
        ): TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

        // The slot is adapter-wide, so an edit in any row within that second replaces the pending
        // update of another row.
        if (adapter.pendingCallback != null) {
            adapter.handler.removeCallbacks(adapter.pendingCallback)
        }

        adapter.pendingCallback = UpdateQuantityRunnable(this, s)
        adapter.handler.postDelayed(adapter.pendingCallback, 1000)

    }
}

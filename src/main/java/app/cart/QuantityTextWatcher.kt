package app.cart

import android.text.Editable
import android.text.TextWatcher

class QuantityTextWatcher(
        val adapter: CartAdapter,
        val position: Int
        ): TextWatcher {

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    /**
     * Debounces edits: each change cancels the pending runnable and schedules a new one, so only
     * text left unchanged for one second is sent.
     */
    override fun afterTextChanged(p0: Editable?) {

        if (adapter.pendingCallback != null) {
            adapter.handler.removeCallbacks(adapter.pendingCallback)
        }

        adapter.pendingCallback = ShortageQueryRunnable(this, p0)
        adapter.handler.postDelayed(adapter.pendingCallback, 1000)

    }
}

/*
 * Each edit of the watched text posts a GeocodeTask, built with this watcher, onto the given
 * handler to run 800 ms later, while the other two callbacks do nothing.
 */
package app.address

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher

class PincodeTextWatcher(val owner: AddressFragment, val handler: Handler) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        handler.postDelayed(GeocodeTask(this), 800)
    }
}

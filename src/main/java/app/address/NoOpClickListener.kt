/*
 * Stateless singleton listener whose onClick ignores every tap.
 */
package app.address

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // No op
    }
}

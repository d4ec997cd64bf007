/*
 * Returns false, so long clicks on cart rows are not consumed.
 */
package app.cart

import android.view.View

object NoOpLongClickListener: View.OnLongClickListener {

    override fun onLongClick(p0: View?): Boolean {
        return false
    }
}

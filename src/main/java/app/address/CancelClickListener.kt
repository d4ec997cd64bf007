/*
 * Dialog button handler that cancels whichever dialog received the click.
 */
package app.address

import android.content.DialogInterface

object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.cancel()
    }
}

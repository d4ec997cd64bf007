/*
 * Dialog button handler that dismisses whichever dialog received the click.
 */
package app.address

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}

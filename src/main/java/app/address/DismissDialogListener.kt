/*
 * Stateless dialog listener that dismisses the dialog whichever button was pressed.
 */
package app.address

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog : DialogInterface, which : Int) {
        dialog.dismiss()
    }
}

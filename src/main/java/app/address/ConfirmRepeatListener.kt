package app.address

import android.content.DialogInterface

class ConfirmRepeatListener(val owner: ConfirmationFragment, val repeat: Boolean, val orderId: String)
    : DialogInterface.OnClickListener {
    /**
     * Starts a repeat only when repeat is true. Otherwise the click just lets the dialog close.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (repeat){
            app.address.RepeatOrderTask(orderId).execute()
        }
    }
}

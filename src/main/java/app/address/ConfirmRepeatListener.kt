package app.address

import android.content.DialogInterface

class ConfirmRepeatListener(val owner: ConfirmationFragment, val repeat: Boolean, val orderId: String)
    : DialogInterface.OnClickListener {
    /**
     * Cancels the order only when repeat is true. Otherwise the click just lets the dialog close.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (repeat){
            owner.CancelOrderTask(orderId).execute()
        }
    }
}

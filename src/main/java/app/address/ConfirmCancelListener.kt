package app.address

import android.content.DialogInterface

class ConfirmCancelListener(val owner: ConfirmationFragment, val cancelOnYes: Boolean, val orderId: String)
    : DialogInterface.OnClickListener {
    /**
     * Cancels the order only when cancelOnYes is true. Otherwise the click just lets the dialog close.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (cancelOnYes){
            owner.CancelOrderTask(orderId).execute()
        }
    }
}

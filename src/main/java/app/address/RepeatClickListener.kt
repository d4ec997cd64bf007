/*
 * Yes handler for the repeat confirmation dialog: it relabels the fragment's repeat button and
 * starts RepeatOrderTask for orderId, which must not be null.
 */
package app.address

import android.content.DialogInterface

/*
    ******************************************************************************************
    * CLICK LISTENER FOR REPEAT CONFIRMATION DIALOG
    * */
class RepeatClickListener(val fragment: OrderDetailsFragment, val orderId: String?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.getRepeatButton()!!.text = "Repeating..."
        fragment.RepeatOrderTask(orderId!!).execute()
    }
}

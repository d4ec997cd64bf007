/*
 * Stateless click listener that closes whatever dialog it is attached to; one shared companion
 * instance serves every caller.
 */
package com.evritia.consumerapp.ui.activities

import android.content.DialogInterface

internal class DismissDialogListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    companion object {
        internal val dismissListener = DismissDialogListener()
    }
}

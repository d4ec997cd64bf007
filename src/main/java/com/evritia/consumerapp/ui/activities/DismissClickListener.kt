/*
 * Shared negative-button handler that only dismisses the dialog it belongs to.
 */
package com.evritia.consumerapp.ui.activities

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
}

/*
 * Dialog button handler that ends the whole process with exit status 1.
 */
package com.evritia.consumerapp.ui.activities

import android.content.DialogInterface

internal object ExitClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        System.exit(1)
    }
}

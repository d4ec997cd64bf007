/*
 * Cancel handler for the update dialog. It rereads consumer_version_mandatory: when it is 1 it
 * ends the process with status 1, otherwise it only cancels the dialog.
 */
package com.evritia.consumerapp.ui.activities

import android.content.DialogInterface

class UpdateCancelClickListener(
    private val parent: RemoteConfigFetchListener
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        if (parent.activity.remoteConfig!!.getString("consumer_version_mandatory").toInt() == 1) {
            System.exit(1)
        } else {
            dialogInterface.cancel()
        }
    }
}

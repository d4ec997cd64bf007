/*
 * Handles the positive button of the change-chemist dialog: it logs the chemist name and referral
 * code from the deep link, then starts a new ReferCodeTask on the activity.
 */
package com.evritia.consumerapp.ui.activities

import android.content.DialogInterface
import android.util.Log

internal class ChangeChemistClickListener(
    private val parent: DeepLinkListener
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        with(parent.activity) {
            Log.e(
                "referCodeeeofdeeplink",
                linkChemistName + "  " + referCode
            )
            ReferCodeTask().execute()
        }
    }
}

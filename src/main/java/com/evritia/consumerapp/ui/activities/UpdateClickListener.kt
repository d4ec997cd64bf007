package com.evritia.consumerapp.ui.activities

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

/**
 * The Update button of the update dialogs: opens the app's store page and closes the app's screens,
 * so an expired version stays out of use.
 */
class UpdateClickListener(private val activity: NavigationActivity) : DialogInterface.OnClickListener {

    constructor(parent: RemoteConfigFetchListener) : this(parent.activity)

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        activity.finishAffinity()
    }
}

/*
 * Reacts to the end of a Firebase Remote Config fetch. A successful fetch is activated; a failed
 * one stores "40" under the "day" pref. It then compares consumer_version_code with the installed
 * version code. When the remote version is higher, it builds a non-cancelable update dialog whose
 * text and stored "manda" value depend on consumer_version_mandatory, with buttons handled by
 * UpdateClickListener and UpdateCancelClickListener.
 */
package com.evritia.consumerapp.ui.activities

import android.app.AlertDialog
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class RemoteConfigFetchListener(
    val activity: NavigationActivity
) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            activity.remoteConfig!!.activateFetched()
        } else {
            activity.prefs!!.putString(activity, "day", "40")
        }
        // Values are read even after a failed fetch, so they come from the last activated config
        // or the defaults. A non-numeric value throws NumberFormatException, and the dialog is
        // skipped.
        try {
            val version = activity.remoteConfig!!.getString("consumer_version_code").toInt()
            if (version > activity.appVersionCode) {
                val builder = AlertDialog.Builder(activity)
                val message =
                    if (activity.remoteConfig!!.getString("consumer_version_mandatory")
                            .toInt() == 1
                    ) {
                        // manda holds the remote version when the update is mandatory and the
                        // installed version otherwise. For example, with remote 12 and installed
                        // 10, manda is 12 if mandatory and 10 if not.
                        activity.prefs!!.putString(activity, "manda", version.toString() + "")
                        "This App Version has expired.\n Please Update to latest version."
                    } else {
                        activity.prefs!!.putString(
                            activity,
                            "manda", activity.appVersionCode.toString() + ""
                        )
                        "A new App Update is available.\n Do you want to update?"
                    }
                builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("Update", UpdateClickListener(this@RemoteConfigFetchListener))
                    .setNegativeButton("Cancel", UpdateCancelClickListener(this@RemoteConfigFetchListener))
                val dialog = builder.create()
                // The dialog is created either way, but it is shown only when mySavedAddress is
                // true.
                if (activity.prefs!!.getBoolean(activity, "mySavedAddress", false)) {
                    dialog.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            println("error")
        }
    }
}

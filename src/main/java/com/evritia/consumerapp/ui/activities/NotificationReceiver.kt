/*
 * Receiver tied to one NavigationActivity. On the new-notification action it shows the badge
 * button with the unread count as its text and refreshes the notification fragment. Other actions
 * are ignored.
 */
package com.evritia.consumerapp.ui.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View

class NotificationReceiver(
    private val activity: NavigationActivity
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any exception, such as a null newNotiButton, is caught and dropped.
        try {
            if (intent.action == "com.evritia.consumerapp.newnoti") {
                activity.newNotiButton!!.visibility = View.VISIBLE
                activity.newNotiButton!!.text = "" + activity.countUnreadNotifications()
                activity.refreshNotificationFragment()
            }
        } catch (e: Exception) {
            // ignored
        }
    }


}

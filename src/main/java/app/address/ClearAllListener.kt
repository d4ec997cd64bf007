/*
 * Clears all stored notifications and every row on the notification screen.
 */
package app.address

import android.view.View

class ClearAllListener(
    private val fragment: NotificationFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.daoSession.notificationDao.deleteAll()
        fragment.emptyView.visibility = View.VISIBLE
        while (fragment.notifications.isNotEmpty()) {
            // Pairing each removeAt(0) with notifyItemRemoved(0) keeps the adapter's item count
            // equal to the list size, so three rows give three removals at index 0.
            fragment.notifications.removeAt(0)
            fragment.adapter.notifyItemRemoved(0)
        }
        fragment.headerView.text = "Notifications"
    }
}

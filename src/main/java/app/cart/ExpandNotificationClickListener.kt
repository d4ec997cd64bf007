/*
 * Handles clicks on a row's message by setting deleted to true, which onBindViewHolder treats as
 * expanded, and showing parsedText in place of messageText.
 */
package app.cart

import android.view.View

internal class ExpandNotificationClickListener(private val adapter: NotificationAdapter, private val position: Int, private val holder: NotificationAdapter.ViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.notificationList[position].deleted = true
        // An unread item is marked read in memory, reported by MarkReadTask under its title and
        // saved through the fragment's notificationDao. An item already read skips all three.
        if (!adapter.notificationList[position].read) {
            adapter.notificationList[position].read = true
            adapter.MarkReadTask(adapter.notificationList[position].title).execute()
            adapter.getOwner().daoSession.notificationDao.update(adapter.notificationList[position])
        }
        holder.seenStatus.visibility = View.INVISIBLE
        holder.parsedText.visibility = View.VISIBLE
        holder.messageText.visibility = View.GONE
    }

}

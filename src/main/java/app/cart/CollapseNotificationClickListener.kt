/*
 * Handles clicks on a row's expanded text: it clears the item's deleted flag, which
 * onBindViewHolder reads as collapsed, and swaps back to the message text.
 */
package app.cart

import android.view.View

internal class CollapseNotificationClickListener(private val adapter: NotificationAdapter, private val position: Int, private val holder: NotificationAdapter.ViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.notificationList[position].setDeleted(false)
        holder.messageText.visibility = View.VISIBLE
        holder.parsedText.visibility = View.GONE
    }

}

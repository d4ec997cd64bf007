/*
 * Handles a tap on a whole notification row. It reports the item read, pops the host's back stack,
 * then marks an unread item read and saves it. If the stored imageUrl contains "consumer/orders",
 * it replaces the frame container with a new OrdersFragment on the back stack.
 */
package app.cart

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.util.Log
import android.view.View
import app.address.OrdersFragment
import com.evritia.consumerapp.R
import com.evritia.consumerapp.ui.activities.NavigationActivity

internal class OpenNotificationClickListener(private val adapter: NotificationAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.MarkReadTask(adapter.notificationList[position].title).execute()
        val url = adapter.notificationList[position].imageUrl
        val notificationId = adapter.notificationList[position].title
        val activity = adapter.getOwner().activity
        if (activity != null) {
            val fragmentManager = activity.supportFragmentManager
            // popBackStack is queued rather than run at once. The replace below is queued after
            // it, so the pop is carried out first.
            fragmentManager?.popBackStack()
        }
        val context = adapter.getOwner().context
        val intent = Intent(context, NavigationActivity::class.java)
        val currentActivity = adapter.getOwner().activity
        if (currentActivity != null) {
            currentActivity.supportFragmentManager
        }
        intent.putExtra("noti_id", "" + notificationId)
        Log.e("notifivationurl", " c " + url)
        // The in-memory read flag decides whether the item is marked and saved; one already read
        // skips the update.
        if (!adapter.notificationList[position].read) {
            adapter.notificationList[position].read = true
            adapter.MarkReadTask(adapter.notificationList[position].title).execute()
            adapter.getOwner().daoSession.notificationDao.update(adapter.notificationList[position])
        }
        if (url.contains("consumer/orders")) {
            val ordersFragment = OrdersFragment()
            // The row's context is cast to FragmentActivity, and the cast throws if it is any
            // other kind of context.
            val hostActivity = v.context as FragmentActivity
            val transaction = hostActivity.supportFragmentManager.beginTransaction()
            transaction.addToBackStack(null)
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            // The "generatebatch" tag lets the fragment manager find this OrdersFragment by that
            // tag later.
            transaction.replace(R.id.frame, ordersFragment, "generatebatch")
            // commitAllowingStateLoss lets the transaction run even after the activity has saved
            // its state, but the change can then be lost when that state is restored.
            transaction.commitAllowingStateLoss()
        }
    }
}

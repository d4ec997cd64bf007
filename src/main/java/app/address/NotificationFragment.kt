/*
 * onCreateView inflates the layout and passes the notifications list object to the adapter.
 * loadNotifications, run from onStart, refills that same list from the database, sets the header
 * and the empty view, and then notifies the adapter. Because the adapter was given this list, the
 * list is only cleared and refilled, never replaced. Both click listeners receive this fragment,
 * and ClearAllListener works through its public fields, including daoSession, which only
 * loadNotifications assigns.
 */
package app.address

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.cart.NotificationAdapter
import app.prefs.PrefsHelper
import app.view.ids.animation.FadeItemAnimator
import com.evritia.consumerapp.R
import com.evritia.consumerapp.db.DaoSession
import com.evritia.consumerapp.db.Notification
import com.evritia.consumerapp.db.NotificationDao
import com.evritia.consumerapp.ui.activities.NavigationActivity
import com.evritia.consumerapp.utility.AppController
import com.evritia.consumerapp.utility.AppUtils
import com.evritia.consumerapp.utility.CustomLinearLayoutManager

/**
 * Shows stored notifications in reverse of the order loadAll returns them. The fragment registers
 * itself with NavigationActivity in onStart and onResume and unregisters in onPause.
 */
class NotificationFragment : Fragment() {

    lateinit var headerView: TextView
    lateinit var backButton: TextView
    lateinit var clearAllButton: TextView
    lateinit var emptyView: TextView
    lateinit var prefs: PrefsHelper
    private var query = ""
    /**
     * A val, so the adapter and ClearAllListener always work on this same list.
     */
    val notifications: MutableList<Notification> = arrayListOf()
    lateinit var adapter: NotificationAdapter
    private var savedUiVisibility: Int = 0
    lateinit var linearLayoutManager: CustomLinearLayoutManager
    /**
     * Assigned only in loadNotifications. If onStart failed before that call, reading it from
     * ClearAllListener throws, because it is lateinit.
     */
    lateinit var daoSession: DaoSession
    lateinit var notificationDao: NotificationDao

    /**
     * The registration is cleared while paused, so the activity holds this fragment only from
     * onStart or onResume until onPause.
     */
    override fun onPause() {
        super.onPause()
        (activity as NavigationActivity).setNotificationFragment(null)
        (activity as NavigationActivity).setupActionBar(1, null)
    }

    override fun onResume() {
        super.onResume()
        (activity as NavigationActivity).setNotificationFragment(this)
        (activity as NavigationActivity).setupActionBar(1, null)
    }

    override fun onStart() {
        super.onStart()
        // Any exception here, such as a null action bar or a failed database load, is printed and
        // swallowed, so the click listeners below are still attached.
        try {
            (activity as NavigationActivity).setNotificationFragment(this)
            val actionBar = (activity as AppCompatActivity).supportActionBar!!
            actionBar.show()


            AppUtils.setCurrentScreen(19)

            loadNotifications()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // backButton and clearAllButton are set in onCreateView, which runs before onStart, and
        // new listeners are created on every start.
        backButton.setOnClickListener(NotificationBackClickListener(this))
        clearAllButton.setOnClickListener(ClearAllListener(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_notification, container, false)

        val actionBar = (activity as AppCompatActivity).supportActionBar!!
        actionBar.setBackgroundDrawable(null)

        prefs = PrefsHelper()

        backButton = view.findViewById(R.id.bak)
        emptyView = view.findViewById(R.id.err)
        clearAllButton = view.findViewById(R.id.clearAll)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)

        linearLayoutManager = CustomLinearLayoutManager(activity)
        recyclerView.layoutManager = linearLayoutManager

        recyclerView.itemAnimator = FadeItemAnimator()

        // notifications is still empty when it is passed to the adapter; loadNotifications fills
        // it later.
        adapter = NotificationAdapter(this, notifications)
        headerView = view.findViewById<TextView>(R.id.noti_header)

        val window = activity!!.window
        val decorView = window.decorView
        savedUiVisibility = decorView.systemUiVisibility

        recyclerView.adapter = adapter

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun loadNotifications() {
        // context!! throws if the fragment is detached, and the cast succeeds only if the
        // application object is an AppController.
        daoSession = (context!!.applicationContext as AppController).getDaoSession()
        notificationDao = daoSession.notificationDao
        // Clearing first means each call, one per onStart, reloads the list rather than appending
        // to it.
        notifications.clear()
        notifications.addAll(notificationDao.loadAll())

        // Reverses the rows through a temporary copy. If loadAll returns A, B, C, the list becomes
        // C, B, A. An empty result makes the range -1 downTo 0, so the loop does not run.
        val size = notifications.size
        val loaded = arrayListOf<Notification>()
        loaded.addAll(notifications)
        notifications.clear()

        for (i in size - 1 downTo 0) {
            notifications.add(loaded[i])
        }

        // unreadCount counts unread rows: five rows with two read gives the header "Notifications (3) ".
        var unreadCount = 0
        for (index in notifications.indices) {
            val notification = notifications[index]
            if (notification.read) {
            } else {
                unreadCount += 1
            }
        }

        // emptyView is shown for an empty list and hidden otherwise.
        if (notifications.size == 0) {
            emptyView.visibility = View.VISIBLE
        } else emptyView.visibility = View.GONE
        // With no unread rows the header shows no count.
        if (unreadCount > 0) {
            headerView.text = "Notifications" + " (" + unreadCount + ")" + " "
        } else headerView.text = "Notifications"
        // A single full refresh, unlike the per-row removals in ClearAllListener.
        adapter.notifyDataSetChanged()
    }

}

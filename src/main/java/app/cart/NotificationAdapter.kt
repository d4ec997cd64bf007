/*
 * Binds NotificationFragment's list of stored notifications to RecyclerView rows. Each bind fills
 * the type, message and status texts, an unread dot, a relative age and an icon. It also picks
 * which text shows from the item's deleted flag and attaches new click listeners for the row's
 * position. Those listeners reach back through notificationList, getOwner and the inner
 * MarkReadTask, which sends a read report for a title over OkHttp without waiting for a reply.
 */
package app.cart

import android.os.AsyncTask
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.address.NotificationFragment
import app.network.AuthInterceptor
import com.evritia.consumerapp.R
import com.evritia.consumerapp.db.Notification

class NotificationAdapter(private var parent: NotificationFragment, private var notiList: List<Notification>) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = notiList[position].type
        holder.messageText.text = notiList[position].message
        holder.parsedText.text = notiList[position].status
        val currentTime = System.currentTimeMillis()
        // Milliseconds since the stored timestamp.
        val timeBetween = currentTime - notiList[position].timestamp
        if (notiList[position].read)
            holder.seenStatus.visibility = View.INVISIBLE
        else
            holder.seenStatus.visibility = View.VISIBLE
        // The largest unit that fits is used, with integer division: 45 000 gives "45 s ago", 150
        // 000 gives "2 m ago", 7 200 000 gives "2 hr ago" and 90 000 000 gives "1 days ago". A
        // timestamp later than now gives a negative value, which lands in the seconds branch.
        if (timeBetween < 60 * 1000) {
            holder.timeStamp.setText((timeBetween / 1000).toString() + " s ago ")
        } else if (timeBetween < 60 * 60 * 1000) {
            holder.timeStamp.setText((timeBetween / (60 * 1000)).toString() + " m ago ")
        } else if (timeBetween < 24 * 60 * 60 * 1000) {
            holder.timeStamp.setText((timeBetween / (60 * 60 * 1000)).toString() + " hr ago ")
        } else {
            holder.timeStamp.setText((timeBetween / (24 * 60 * 60 * 1000)).toString() + " days ago ")
        }
        // Both views are set on every bind because holders are reused, and a holder may still show
        // another row's state.
        if (notiList[position].deleted!!) {
            holder.parsedText.visibility = View.VISIBLE
            holder.messageText.visibility = View.GONE
        } else {
            holder.messageText.visibility = View.VISIBLE
            holder.parsedText.visibility = View.GONE
        }
        // Listeners are created anew on each bind, so a reused holder always carries the current
        // row's position.
        holder.parsedText.setOnClickListener(CollapseNotificationClickListener(this, position, holder))
        holder.messageText.setOnClickListener(ExpandNotificationClickListener(this, position, holder))
        // Only "order_dispatch" gets the dispatched icon; any other link gets the layout's own one
        // back, as the holder may have shown a dispatch before.
        if (notiList[position].link.equals("order_dispatch"))
            holder.notiIcon.setImageDrawable(parent.resources.getDrawable(R.drawable.dispatched))
        else
            holder.notiIcon.setImageResource(android.R.drawable.ic_popup_reminder)
        holder.itemView.setOnClickListener(OpenNotificationClickListener(this, position))
    }

    /**
     * The click listener classes use this and notificationList to reach the fragment and the list.
     */
    fun getOwner(): NotificationFragment {
        return parent
    }

    val notificationList: List<Notification>
        get() = notiList


    /**
     * attachToRoot is false because RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.du_notification, parent, false)

        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return notiList.size
    }

    /**
     * The six views are looked up once here, so binds only set their contents.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var seenStatus: ImageView
        var notiIcon: ImageView
        var messageText: TextView
        var parsedText: TextView
        var timeStamp: TextView

        init {
            title = itemView.findViewById(R.id.Title)
            seenStatus = itemView.findViewById(R.id.seen_status)
            notiIcon = itemView.findViewById(R.id.noti_icon)
            messageText = itemView.findViewById(R.id.textf)
            parsedText = itemView.findViewById(R.id.parsedText)
            timeStamp = itemView.findViewById(R.id.time_stamp)
        }
    }


    // Reports the notification as read to the server.
    inner class MarkReadTask(id: String) : AsyncTask<Void, Void, Boolean>() {
        /**
         * The id is appended directly to the Notification_read string to make the request URL.
         */
        private var notificationId = ""

        init {
            notificationId = id
        }

        /**
         * Builds a client with AuthInterceptor, then requests the read endpoint for this id. Any
         * failure is printed and dropped.
         */
        override fun doInBackground(vararg voids: Void): Boolean? {
            try {
                val clientBuilder = okhttp3.OkHttpClient.Builder()
                clientBuilder.addInterceptor(AuthInterceptor(parent.context))
                val client = clientBuilder.build()

                val requestBuilder = okhttp3.Request.Builder()
                requestBuilder.url(parent.getString(R.string.Notification_read) + notificationId)
                val request = requestBuilder.build()
                Log.e("ADD", "inv: " + request.url() + request.body())
                try {
                    // enqueue hands the call to OkHttp's own threads, so doInBackground returns at
                    // once and the response goes to ResponseLogger.
                    client.newCall(request).enqueue(ResponseLogger())
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            } catch (exception: Exception) {
                exception.printStackTrace()
            }

            // No onPostExecute is overridden here, so this result is never read.
            return null

        }
    }
}

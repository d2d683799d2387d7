/*
 * Notification list. notifications is the adapter's only data source and is filled once from
 * CineApi.fetchNotifications on the IO dispatcher. After that the adapter redraws, and the empty
 * text shows if nothing came. NotificationAdapter reads the activity's list directly and routes
 * row taps back to onItemClick, which launches markItemSeen only for unread items.
 */
package com.fenvonor.stream.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvonor.stream.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseActivity
import unnamed.CineApi
import unnamed.NotificationItem
import unnamed.ScreenClickListener
import unnamed.markItemSeen

/** Lists the server's notifications; tapping an unread one marks it read. */
class NotificationsActivity : BaseActivity() {
    val notifications = ArrayList<NotificationItem>()
    /**
     * Built with this activity at construction; it reads notifications only when the list asks for
     * counts or rows.
     */
    val adapter = NotificationAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)
        findViewById<View>(R.id.btnBack).setOnClickListener(ScreenClickListener(this, 4))
        val list = findViewById<RecyclerView>(R.id.list)
        list.setLayoutManager(LinearLayoutManager(this))
        list.setAdapter(adapter)
        lifecycleScope.launch {
            // A failed fetch becomes null, leaving the list empty and the empty text visible.
            val items = withContext(Dispatchers.IO) { runCatching { CineApi.fetchNotifications() }.getOrNull() }
            @Suppress("UNCHECKED_CAST")
            items?.let { notifications.addAll(it as List<NotificationItem>) }
            // Called even when nothing was added; the empty-text check below then decides what
            // shows.
            adapter.notifyDataSetChanged()
            findViewById<View>(R.id.emptyText).visibility = if (notifications.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    fun onItemClick(item: NotificationItem) {
        // Read items are ignored, so tapping a read row does nothing.
        if (!item.read) lifecycleScope.launch { markItemSeen(item) }
    }
}

class NotificationHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.title)
    val body: TextView = view.findViewById(R.id.body)
    val dot: View = view.findViewById(R.id.unreadDot)
}

class NotificationAdapter(private val activity: NotificationsActivity) : RecyclerView.Adapter<NotificationHolder>() {
    override fun getItemCount() = activity.notifications.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NotificationHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false))

    override fun onBindViewHolder(holder: NotificationHolder, position: Int) {
        val item = activity.notifications[position]
        holder.title.text = item.title
        holder.body.text = item.body
        // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows keep the same
        // layout.
        holder.dot.visibility = if (item.read) View.INVISIBLE else View.VISIBLE
        // Rows are recycled, so the listener is set on every bind to capture the item now shown.
        holder.itemView.setOnClickListener { activity.onItemClick(item) }
    }
}

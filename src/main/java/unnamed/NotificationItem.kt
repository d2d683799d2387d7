package unnamed

/** One entry of /api/notifications, as CineApi.fetchNotifications reads it. */
data class NotificationItem(
    val id: String,
    val title: String,
    val body: String,
    val kind: String,
    val read: Boolean,
    val createdAt: Long
)

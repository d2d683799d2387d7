package unnamed

import com.fenvonor.stream.ui.NotificationsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NotificationsActivity.markItemSeen(item: NotificationItem) {
    // Persist first. The list is updated on the caller's thread after the IO call returns.
    withContext(Dispatchers.IO) { ProfileRepository.markNotificationSeen(item.id) }
    // The list may have changed during the wait, so the index is found again.
    val idx = notifications.indexOfFirst { it.id == item.id }
    if (idx >= 0) {
        notifications[idx] = item.copy(read = true)
        adapter.notifyItemChanged(idx)
    }
}

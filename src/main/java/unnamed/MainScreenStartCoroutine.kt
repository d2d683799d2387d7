package unnamed

import com.fenvonor.stream.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs update 0 on IO, then refreshes the header before the list.
 */
internal suspend fun mainScreenStart(activity: MainActivity) {
    withContext(Dispatchers.IO) { activityUpdate(null, 0) }
    activity.updateHeader()
    activity.updateList()
}

/**
 * The main screen's background step: update 0 (start) makes the stored user current again, update 1
 * (resume) syncs progress and favourites when logged in (at most every 20 s).
 */
internal fun activityUpdate(unused: Any?, update: Int) {
    if (update == 0) SessionManager.restore() else ProgressRepository.flushPendingProgress(false)
}

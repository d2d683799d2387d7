package unnamed

import com.fenvonor.stream.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs update 0 on IO, then refreshes the header before the list.
 */
private suspend fun mainScreenStart(activity: MainActivity) {
    withContext(Dispatchers.IO) { activityUpdate(null, 0) }
    activity.updateHeader()
    activity.updateList()
}

/*
 * Runs the resume sync on the IO dispatcher, then refreshes the list before the header.
 */
package unnamed

import com.fenvonor.stream.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun mainScreenResume(activity: MainActivity) {
    withContext(Dispatchers.IO) { activityUpdate(null, 1) }
    activity.updateList()
    activity.updateHeader()
}

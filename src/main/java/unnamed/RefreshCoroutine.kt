/*
 * Reloads the user on the IO dispatcher, then redraws the account row.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SettingsSheetFragment.refresh() {
    withContext(Dispatchers.IO) { SessionManager.refreshUser() }
    updateAccountRow()
}

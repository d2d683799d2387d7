package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun SettingsSheetFragment.refresh() {
    withContext(Dispatchers.IO) { ProfileRepository.refreshActivity() }
    // Runs only after the IO refresh completes, back on the caller's dispatcher.
    updateAccountRow()
}

package unnamed

import kotlinx.coroutines.delay
import org.json.JSONObject

/**
 * Waits for the remote config (up to four attempts), pings the API and, when logged in,
 * refreshes the user and flushes pending progress.
 */
internal suspend fun pingCoroutine() {
    var attempt = 0
    // Waits 500, 1000, 1500 then 2000 ms; the ping still runs if config stays null.
    while (AppUtils.remoteConfig == null && attempt < 4) {
        AppUtils.fetchRemoteConfig()
        if (AppUtils.remoteConfig != null) break
        attempt++
        delay(500L * attempt)
    }
    // Ping failures are swallowed so the login refresh below still runs.
    runCatching {
        ApiClient.post(
            "/api/ping",
            JSONObject(),
            true
        )
    }
    if (SessionManager.isLoggedIn()) {
        SessionManager.refreshUser()
        ProgressRepository.flushPendingProgress(true)
    }
}

/*
 * Runs the Google login off the main thread, then judges success by the session state: pending
 * progress is flushed and the activity closes, or loading stops and an error is shown.
 */
package unnamed

import com.fenvonor.stream.ui.AuthActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun authLogin(activity: AuthActivity, code: String) {
    val result = ResultHolder(0)
    withContext(Dispatchers.IO) { loginRequest(code, result, activity) }

    // Success comes from the session, not from loginRequest, so a swallowed non-HTTP failure ends
    // here in the error branch.
    if (SessionManager.isLoggedIn()) {
        ProgressRepository.flushPendingProgress(true)
        activity.setLoading(false)
        activity.finish()
    } else {
        activity.setLoading(false)
        // Falls back to the default text when the captured message is null.
        val msg = result.value as String? ?: "Não foi possível entrar. Tente de novo."
        activity.showError(msg)
    }
}

/** Sends the ID token through the session; a refusal leaves the server's message in [result]. */
internal fun loginRequest(idToken: String, result: ResultHolder, activity: AuthActivity) {
    try {
        SessionManager.loginWithGoogle(idToken)
    } catch (e: HttpException) {
        result.value = e.message
    } catch (e: Exception) {
    }
}

package unnamed

import com.fenvonor.stream.ui.AuthActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun authLogin(activity: AuthActivity, code: String) {
    val result = ResultHolder(0)
    withContext(Dispatchers.IO) { loginRequest(code, result, activity) }

    // Success comes from session state. result only supplies the error text, with a default when
    // it is null.
    if (SessionManager.isLoggedIn()) {
        SkinManager.flushPendingProgress(true)
        activity.setLoading(false)
        activity.finish()
    } else {
        activity.setLoading(false)
        val msg = result.value as String? ?: "Não foi possível entrar. Tente de novo."
        activity.showError(msg)
    }
}

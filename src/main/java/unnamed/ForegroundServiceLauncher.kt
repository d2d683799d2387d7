/*
 * Static wrapper over Context.startForegroundService that Java callers reach directly through
 * @JvmStatic.
 */
package unnamed

import android.content.Context
import android.content.Intent

/** Starts a service through the foreground-service path (API 26 and up). */
object ForegroundServiceLauncher {
    @JvmStatic
    fun startForegroundService(context: Context, intent: Intent) {
        context.startForegroundService(intent)
    }
}

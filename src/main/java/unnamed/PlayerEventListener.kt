/*
 * Routes two numbered player events to PlayerActivity's views and ignores all others.
 */
package unnamed

import android.view.View
import com.fenvonor.stream.player.PlayerActivity

/** The player screen's player listener: event 4 (state) shows the spinner while buffering, 10 (error) shows the error. */
class PlayerEventListener(val activity: PlayerActivity) {
    fun onEvent(event: Int, payload: Any?) {
        when (event) {
            4 -> activity.binding.loadingSpin.visibility = if (payload == 2) View.VISIBLE else View.GONE
            // A missing throwable or message shows the fixed fallback text.
            10 -> activity.showError((payload as? Throwable)?.message ?: "erro de reprodução")
        }
    }
}

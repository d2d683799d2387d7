/*
 * The target is cast only in the chosen branch, so a mismatched target fails with
 * ClassCastException when run, not when built; any other id does nothing.
 */
package unnamed

import android.view.View
import com.fenvonor.stream.player.PlayerActivity

/** Merged runnables: 7 releases the player's analytics collector, 17 hides the player's gesture HUD. */
class IndexedRunnable(val target: Any, val id: Int) : Runnable {
    override fun run() {
        when (id) {
            7 -> (target as AnalyticsCollector).release()
            17 -> (target as PlayerActivity).binding.hud.visibility = View.GONE
        }
    }
}

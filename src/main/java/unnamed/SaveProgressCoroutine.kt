/*
 * Builds a media source on the IO dispatcher, loads it into the player, restores a saved position
 * above three seconds, then starts playback; any exception shows an error.
 */
package unnamed

import com.fenvonor.stream.player.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PlayerActivity.saveProgress(info: VideoResult.Video) {
    try {
        val mediaSource = withContext(Dispatchers.IO) { buildMediaSource(info) }
        val p = player ?: return
        p.setSource(mediaSource)
        p.prepare()
        if (resumeMs > 3000L) { p.restorePosition(p.getCurrentPosition(), resumeMs, false); resumeMs = 0L }
        p.setPlayWhenReady(true)
    } catch (e: Exception) { showError(e.message ?: "erro") }
}

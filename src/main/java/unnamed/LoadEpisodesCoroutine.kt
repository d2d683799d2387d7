/*
 * Fills the player's season list and, only when it has no episodes yet, the selected season's
 * episodes. Both fetches run on the IO dispatcher, and the assignments happen back on the caller's
 * context. LoadEpisodesTask wraps this as a suspend function of a CoroutineScope.
 */
package unnamed

import com.fenvonor.stream.player.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

internal suspend fun PlayerActivity.loadEpisodes() {
    val details = withContext(Dispatchers.IO) { CineApi.fetchFirstPost(mediaId, null, true) }
    // A null answer leaves no seasons, and the function then stops at the getOrNull below.
    seasonItems = details?.seasons ?: emptyList()
    // If seasonNum is not found, -1 becomes 0, so the first season is selected.
    selectedChip = seasonItems.indexOfFirst { it.number == seasonNum }.coerceAtLeast(0)
    // Episodes already loaded are kept.
    if (episodes.isEmpty()) {
        val season = seasonItems.getOrNull(selectedChip) ?: return
        val eps = withContext(Dispatchers.IO) { CineApi.fetchEpisodes(season.id, season.number) as List<EpisodeItem> }
        if (eps.isNotEmpty()) {
            episodes = eps
            // This is -1 if the current id is not in the season.
            epIndex = eps.indexOfFirst { it.id == playableId }
            // Runs only when episodes were found, so an empty season leaves the controller as it
            // was.
            refreshControllerInfo()
        }
    }
}

/** Coroutine block that loads the series' seasons and, when missing, its episodes into the player. */
class LoadEpisodesTask(val activity: PlayerActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.loadEpisodes()
}

package unnamed

import com.fenvonor.stream.player.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun PlayerActivity.loadEpisodes() {
    val details = withContext(Dispatchers.IO) { ContentRepository.fetchContentDetails(currentCtx) }
    seasonItems = details?.seasons ?: emptyList()
    // If seasonNum is not found, -1 becomes 0, so the first season is selected.
    selectedChip = seasonItems.indexOfFirst { it.season == seasonNum }.coerceAtLeast(0)
    // Episodes already loaded are kept.
    if (episodes.isEmpty()) {
        val season = seasonItems.getOrNull(selectedChip) ?: return
        val eps = withContext(Dispatchers.IO) { ContentRepository.loadSeasonEpisodes(season) }
        if (eps.isNotEmpty()) {
            episodes = eps
            // This is -1 if the current id is not in the season.
            epIndex = eps.indexOfFirst { it.id == currentPlayableId }
            refreshControllerInfo()
        }
    }
}

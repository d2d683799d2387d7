/*
 * Player activity steps that run as coroutines: resolveSources fetches a title's sources off the
 * main thread, groups them into servers and lets tryNextServer pick one; playServer resolves one
 * server's sources and hands the stream to saveProgress; loadSeason fills the episode panel.
 * Network and resolving work runs on Dispatchers.IO, and the activity's fields are written back on
 * the caller's context once withContext returns. The three Task classes wrap each step as a
 * suspend (CoroutineScope) -> Unit block so it can be launched.
 */
package unnamed

import com.fenvonor.stream.player.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Loads the title's sources, groups them into servers and plays the slot's server; a failure shows the error. */
internal suspend fun PlayerActivity.resolveSources() {
    // Cleared first, so nothing reads the previous title's servers while the fetch is pending; on
    // failure it stays null.
    serverGroups = null
    // Because runCatching sits inside withContext, a failed fetch comes back as a failed Result on
    // the calling context instead of being thrown.
    val result = withContext(Dispatchers.IO) { runCatching { CineApi.fetchPlayerSources(playableId, isMovie) } }
    // The error's message, or "erro" when it has none, goes to showError, and the early return
    // keeps tryNextServer from running.
    val list = result.getOrElse { showError(it.message ?: "erro"); return }
    serverGroups = ServerList(list.sources)
    tryNextServer()
}

/** Resolves one server's sources and plays the stream; a resolve failure moves on through showError. */
internal suspend fun PlayerActivity.playServer(sources: List<DownloadInfo>) {
    val current = SourceResolver(sources)
    // Stored before resolving, so the identity check after the IO switch can tell whether a later
    // call replaced it.
    resolver = current
    val result = withContext(Dispatchers.IO) { current.resolve() }
    // A newer server or episode replaced this one meanwhile.
    if (resolver !== current) return
    // VideoResult is sealed with only these two cases, so every result is handled.
    when (result) {
        is VideoResult.Video -> saveProgress(result)
        is VideoResult.Error -> showError(result.message)
    }
}

/** Shows a season's episodes in the panel, the current one marked. */
internal suspend fun PlayerActivity.loadSeason(season: Season) {
    val eps = withContext(Dispatchers.IO) {
        // A failed fetch becomes an empty list, so the panel is cleared instead of keeping the
        // previous season's rows.
        runCatching { CineApi.fetchEpisodes(season.id, season.number) as List<EpisodeItem> }.getOrDefault(emptyList())
    }
    currentFiltered = eps
    // The adapter gets the current playableId and the saved progress, so it can mark the playing
    // episode and fill its rows.
    episodeAdapter = EpisodeAdapter(eps, playableId, getPlaybackProgress(), EpisodeSelectAction(this, 0))
    binding.epPanelList.adapter = episodeAdapter
    scrollToCurrentEpisode()
}

/**
 * Lets resolveSources be launched as a suspend block; the scope passed to invoke is not read.
 */
class ResolveSourcesTask(val activity: PlayerActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.resolveSources()
}

class PlayServerTask(val activity: PlayerActivity, val sources: List<DownloadInfo>, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.playServer(sources)
}

class LoadSeasonTask(val activity: PlayerActivity, val season: Season, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.loadSeason(season)
}

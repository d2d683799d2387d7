/*
 * Resolves a title to its post and opens the right screen for it, or a detail screen for a saved
 * poster item. launchContent fetches through fetchMedia on the IO dispatcher, then builds an
 * Intent on the caller's dispatcher. Movies go to PlayerSelectActivity, series to
 * EpisodesActivity, each with the extras set here.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.fenvonor.stream.ui.DetailActivity
import com.fenvonor.stream.ui.EpisodesActivity
import com.fenvonor.stream.ui.PlayerSelectActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// --- Content launcher ---

suspend fun launchContent(context: Context, contentId: Int, isMovie: Boolean, posterUrl: String?) {
    // The fetch runs on the IO dispatcher, and the suspension returns to the caller's dispatcher
    // before the Toast or Intent is built.
    val result = withContext(Dispatchers.IO) { fetchMedia(contentId, isMovie, posterUrl) }
    // A null result shows a short toast, and no screen is opened.
    if (result == null) {
        Toast.makeText(context, "Conteúdo não disponível", Toast.LENGTH_SHORT).show()
        return
    }

    // The branch follows the fetched post's isMovie flag, not the isMovie argument.
    if (result.isMovie) {
        val intent = Intent(context, PlayerSelectActivity::class.java)
        intent.putExtra("playableId", result.playableId)
        intent.putExtra("isMovie", true)
        // For movies, mediaId carries the same value as playableId.
        intent.putExtra("mediaId", result.playableId)
        intent.putExtra("title", result.title)
        intent.putExtra("poster", result.poster)
        intent.putExtra("backdrop", result.backdrop)
        context.startActivity(intent)
    } else {
        // For series, result.id goes in as mediaId, and no backdrop extra is added.
        context.startActivity(
            Intent(context, EpisodesActivity::class.java)
                .putExtra("mediaId", result.id)
                .putExtra("title", result.title)
                .putExtra("poster", result.poster)
        )
    }
}

/** The post of a title, movies or series tried first as [isMovie] says; [posterUrl] stands in for a missing poster. */
fun fetchMedia(contentId: Int, isMovie: Boolean, posterUrl: String?): ContentDetails? =
    CineApi.fetchFirstPost(contentId, null, !isMovie)?.also { if (it.poster.isEmpty() && posterUrl != null) it.poster = posterUrl }

/** Opens the detail screen of a poster item with the extras DetailActivity reads. */
fun openDetail(context: Context, item: FavoriteItem) {
    context.startActivity(Intent(context, DetailActivity::class.java).putExtra("id", item.id)
        .putExtra("typeSlug", item.type).putExtra("isSeries", item.isSeries)
        .putExtra("title", item.title).putExtra("poster", item.poster))
}

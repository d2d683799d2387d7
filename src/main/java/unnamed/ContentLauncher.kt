package unnamed

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.fenvonor.stream.ui.EpisodesActivity
import com.fenvonor.stream.ui.PlayerSelectActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// --- Content launcher ---

suspend fun launchContent(context: Context, contentId: Int, isMovie: Boolean, posterUrl: String?) {
    // When there is no result, only a toast is shown and nothing is launched.
    val result = withContext(Dispatchers.IO) { fetchMedia(contentId, isMovie, posterUrl) }
    if (result == null) {
        Toast.makeText(context, "Conteúdo não disponível", Toast.LENGTH_SHORT).show()
        return
    }

    // Movies go to player selection, with playableId also sent as "mediaId". Series go to the
    // episode list with their own mediaId.
    if (result.isMovie) {
        val intent = Intent(context, PlayerSelectActivity::class.java)
        intent.putExtra("playableId", result.playableId)
        intent.putExtra("isMovie", true)
        intent.putExtra("mediaId", result.playableId)
        intent.putExtra("title", result.title)
        intent.putExtra("poster", result.poster)
        intent.putExtra("backdrop", result.backdrop)
        context.startActivity(intent)
    } else {
        context.startActivity(
            Intent(context, EpisodesActivity::class.java)
                .putExtra("mediaId", result.mediaId)
                .putExtra("title", result.title)
                .putExtra("poster", result.poster)
        )
    }
}

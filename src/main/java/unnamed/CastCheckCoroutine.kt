/*
 * Prepares casting of a movie or episode to a TV through an external cast app. The sources are
 * loaded on the IO dispatcher, the app's presence is checked, and a URL is picked. A direct URL
 * goes straight to CineApi.castVideo. An encrypted stream is handed to castStream in a new
 * coroutine. ScriptBridge.castInProgress is cleared on every exit here except that hand-off, where
 * castStream clears it.
 */
package unnamed

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun castCheck(context: BaseActivity, title: String, subtitle: String, id: Int, isMovie: Boolean) {
    // fetchMedia turns any loading failure into null, which takes the unavailable branch below.
    val media = withContext(Dispatchers.IO) { fetchMedia(id, isMovie) }

    if (media == null || media.sources.isEmpty()) {
        ScriptBridge.castInProgress = false
        Toast.makeText(context, "Transmissão indisponível para este conteúdo no momento.", Toast.LENGTH_LONG).show()
        return
    }

    // Check if Web Video Cast is installed
    val installed = try {
        // Throws NameNotFoundException when the package is absent, which leads to the intent query
        // below.
        context.packageManager.getPackageInfo("com.instantbits.cast.webvideo", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        try {
            // Second check: asks whether the cast app's package has an activity for a video view
            // intent. Any throwable counts as not installed.
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse("https://x/v.mp4"), "video/*")
                .setPackage("com.instantbits.cast.webvideo")
            !context.packageManager.queryIntentActivities(intent, 0).isEmpty()
        } catch (e2: Throwable) {
            false
        }
    }

    if (!installed) {
        ScriptBridge.castInProgress = false
        DialogBuilder(context)
            .setTitle("Instalar Web Video Cast")
            .setMessage("A transmissão para a TV é feita pelo app Web Video Cast. Ele não está instalado. Deseja instalar agora na Play Store?")
            .setNegativeButton("Agora não")
            .setPositiveButton("Instalar", OpenPlayStoreListener(context, 0))
            .show()
        return
    }

    // Extract best URL
    var url: String? = media.downloadUrl
    // An empty download URL counts as none, so the source search below runs.
    if (url != null && url.isEmpty()) {
        url = null
    }
    if (url == null) {
        // Takes the first unencrypted source whose URL ends in .mp4, ignoring case, so "a.MP4"
        // also matches.
        val file = media.sources.firstOrNull { !it.encrypted && it.url().endsWith(".mp4", true) }
        url = file?.let { it.url() }
    }

    if (url == null) {
        // With no direct file, takes the first encrypted source that has a stream URL.
        val mediaFile = media.sources.firstOrNull { it.encrypted && it.streamUrl.isNotEmpty() }
        if (mediaFile == null) {
            ScriptBridge.castInProgress = false
            Toast.makeText(context, "Transmissão indisponível para este conteúdo no momento.", Toast.LENGTH_LONG).show()
            return
        } else {
            // Cast the stream source from a new coroutine
            context.lifecycleScope.launch {
                castStream(context, title, subtitle, mediaFile)
            }
        }
        return
    }

    // Cleared before the hand-off, whether castVideo succeeds or not.
    ScriptBridge.castInProgress = false
    val casted = CineApi.castVideo(context, url, title, subtitle)
    Toast.makeText(context, if (casted) "Transmitindo para a TV 📺" else "Não foi possível abrir o Web Video Cast.", Toast.LENGTH_LONG).show()
}

/** The player sources of a movie or episode, or null when they cannot be loaded. */
internal fun fetchMedia(id: Int, isMovie: Boolean): EpisodeList? =
    runCatching { CineApi.fetchPlayerSources(id, isMovie) }.getOrNull()

/** Coroutine block of [castCheck]. */
class CastCheckCoroutine(val context: BaseActivity, val title: String, val subtitle: String, val id: Int,
    val isMovie: Boolean, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = castCheck(context, title, subtitle, id, isMovie)
}

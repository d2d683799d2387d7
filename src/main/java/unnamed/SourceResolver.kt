/*
 * Turns one server's sources into a playable stream and stops the local proxy used for encrypted
 * ones. resolve walks the sources in list order and returns the first success, or an Error
 * carrying the last message; playServer runs it on Dispatchers.IO and keeps the resolver in the
 * activity. close stops the proxy only if resolve reached it, and buildMediaSource turns a Video
 * result into a loaded media source.
 */
package unnamed

import com.fenvonor.stream.player.PlayerActivity
import java.io.Closeable
import java.io.IOException

/** What a server's sources resolve to: a stream to play, or why none could be had. */
sealed class VideoResult {
    class Video(val url: String, val isHls: Boolean) : VideoResult()
    class Error(val message: String) : VideoResult()
}

/**
 * Resolves one server's sources to a playable stream, in order: a plain source plays as it is; an
 * encrypted one is served decrypted by the app's local proxy, which close() stops.
 */
class SourceResolver(val sources: List<DownloadInfo>) : Closeable {
    var proxied = false

    fun resolve(): VideoResult {
        // Kept when nothing throws, e.g. for an empty list or sources that all resolve to null;
        // otherwise the last thrown message wins.
        var error = "sem fontes"
        for (source in sources) {
            // An unencrypted source returns at once, so sources after it are never tried,
            // encrypted or not.
            if (!source.encrypted) return VideoResult.Video(source.url(), source.hls)
            try {
                // null from resolveStream skips to the next source and leaves the error text
                // unchanged.
                val info = source.resolveStream() ?: continue
                // Set before startProxy, so close stops the proxy even when starting it returned
                // null or threw.
                proxied = true
                val url = CineApi.proxyManager.startProxy(info) ?: continue
                // Proxied streams are always reported as HLS.
                return VideoResult.Video(url, true)
            } catch (e: Exception) {
                // An exception with no message keeps the previous error text.
                error = e.message ?: error
            }
        }
        return VideoResult.Error(error)
    }

    override fun close() {
        // Clearing the flag makes a second close do nothing.
        if (proxied) CineApi.proxyManager.stopProxy()
        proxied = false
    }
}

/** The media source of a resolved stream, loaded (its duration read); runs off the main thread. */
fun PlayerActivity.buildMediaSource(info: VideoResult.Video): MediaSource =
    (player ?: throw IOException("player released")).sourceFactory
        .createMediaSource(PlayerActivity.buildMediaItem(info.url, info.isHls)).load()

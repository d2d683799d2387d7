/*
 * Resolves a download's stream off the main thread, exposes it through a local proxy, starts a
 * host service and passes the proxy URL to an external downloader app. Each failure shows a long
 * toast and returns early. CineApi.downloadInProgress is cleared as soon as resolution ends,
 * whether or not it succeeded. The proxy is stopped only when the downloader cannot be opened; on
 * success it keeps running so the downloader can read from it. DownloadInfoCoroutine wraps the
 * function as a suspend block taking a CoroutineScope.
 */
package unnamed

import android.content.Intent
import android.os.Build
import android.widget.Toast
import com.fenvonor.stream.player.StreamHostService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body that prepares a local stream for the download and hands it to 1DM.
 */
internal suspend fun downloadInfoCoroutine(activity: BaseActivity, fileName: String, data: DownloadInfo) {
    // runCatching turns any exception from resolveStream into null, so a thrown error and an empty
    // source list end in the same toast below.
    val info = withContext(Dispatchers.IO) { runCatching { data.resolveStream() }.getOrNull() }
    CineApi.downloadInProgress = false
    if (info == null || info.sources.isEmpty()) {
        Toast.makeText(activity, "Não foi possível preparar o download.", Toast.LENGTH_LONG).show()
        return
    }
    // A null URL means the proxy did not start; nothing has been launched yet, so returning needs
    // no cleanup.
    val localUrl = CineApi.proxyManager.startProxy(info)
    if (localUrl == null) {
        Toast.makeText(activity, "Não foi possível preparar o download.", Toast.LENGTH_LONG).show()
        return
    }
    val intent = Intent(activity, StreamHostService::class.java)
    // From API 26 on, the foreground launcher helper is used; older versions fall back to a plain
    // startService.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ForegroundServiceLauncher.startForegroundService(activity, intent)
    } else {
        activity.startService(intent)
    }
    val started = DownloadHelper.openInDownloader(
        activity,
        localUrl,
        CineApi.sanitizeFileName(fileName),
        fileName,
        "application/vnd.apple.mpegurl",
        48,
    )
    if (started) {
        Toast.makeText(activity, "Download iniciado no 1DM 📥\nMantenha o app aberto até concluir.", Toast.LENGTH_LONG).show()
    } else {
        // No downloader will read the stream, so the proxy is released here; the service started
        // above is left as it is.
        CineApi.proxyManager.stopProxy()
        Toast.makeText(activity, "Não foi possível abrir o 1DM.", Toast.LENGTH_LONG).show()
    }
}

/** Coroutine block of [downloadInfoCoroutine], launched by CineApi.startDownload. */
class DownloadInfoCoroutine(val activity: BaseActivity, val fileName: String, val data: DownloadInfo,
    completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = downloadInfoCoroutine(activity, fileName, data)
}

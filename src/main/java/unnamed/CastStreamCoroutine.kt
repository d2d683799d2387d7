/*
 * Resolves an encrypted source on the IO dispatcher and serves it through the local proxy as a
 * playlist on the device's LAN address. It then starts the host service and asks the cast app to
 * play that URL. The proxy is stopped again when there is no address or the cast app fails to
 * open.
 */
package unnamed

import android.content.Intent
import android.os.Build
import android.widget.Toast
import com.fenvonor.stream.player.StreamHostService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun castStream(context: BaseActivity, title: String, subtitle: String, mediaFile: DownloadInfo) {
    val stream = withContext(Dispatchers.IO) { runCatching { mediaFile.resolveStream() }.getOrNull() }
    if (stream == null || stream.sources.isEmpty()) {
        ScriptBridge.castInProgress = false
        Toast.makeText(context, "Não foi possível preparar a transmissão.", Toast.LENGTH_LONG).show()
        return
    }

    val api = CineApi.proxyManager
    api.startProxy(stream)
    // Local playlist URL served by the proxy; null when there is no server or no local address
    val url = synchronized(api) localUrl@{
        val streamServer = CineApi.streamServer ?: return@localUrl null
        val ip = CineApi.localIpAddress() ?: return@localUrl null
        "http://$ip:${streamServer.serverSocket?.localPort ?: -1}/playlist.m3u8"
    }

    ScriptBridge.castInProgress = false
    if (url == null) {
        // Stops the proxy started above so it does not keep serving without a receiver.
        api.stopProxy()
        Toast.makeText(context, "Conecte-se ao Wi-Fi para transmitir para a TV.", Toast.LENGTH_LONG).show()
        return
    }

    val intent = Intent(context, StreamHostService::class.java)
    // From Android O on, background starts go through the foreground-service launcher.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ForegroundServiceLauncher.startForegroundService(context, intent)
    } else {
        context.startService(intent)
    }

    if (CineApi.castVideo(context, url, title, subtitle)) {
        Toast.makeText(context, "Transmitindo para a TV 📺\nMantenha o app aberto.", Toast.LENGTH_LONG).show()
    } else {
        api.stopProxy()
        Toast.makeText(context, "Não foi possível abrir o Web Video Cast.", Toast.LENGTH_LONG).show()
    }
}

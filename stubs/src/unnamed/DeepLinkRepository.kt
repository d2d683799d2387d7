package unnamed

import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent
import kotlinx.coroutines.suspendCancellableCoroutine

/** Stand-in for the ads library's attribution repository: registers deep links with the platform's measurement API. */
class DeepLinkRepository(private val manager: MeasurementManager) {
    suspend fun handleEvent(uri: Uri, event: InputEvent?) {
        suspendCancellableCoroutine<Any?> { manager.registerSource(uri, event, { it.run() }, ContinuationReceiver(it)) }
    }

    suspend fun handleUri(uri: Uri) {
        suspendCancellableCoroutine<Any?> { manager.registerTrigger(uri, { it.run() }, ContinuationReceiver(it)) }
    }

    suspend fun resolvePlaybackPrerequisites(): Int =
        suspendCancellableCoroutine { manager.getMeasurementApiStatus({ it.run() }, ContinuationReceiver(it)) }
}

package unnamed

import android.net.Uri
import android.view.InputEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/** Stand-in for the ads library's future-style attribution API: runs each deep-link body in a coroutine. */
class DeepLinkController(val repository: DeepLinkRepository) {
    val callback: DeepLinkRepository get() = repository

    private val scope = CoroutineScope(Dispatchers.Default)

    fun handleEventAsync(uri: Uri, event: InputEvent?): Deferred<Unit> = scope.async { deepLinkEvent(this@DeepLinkController, uri, event) }

    fun handleUriAsync(uri: Uri): Deferred<Unit> = scope.async { deepLinkUri(this@DeepLinkController, uri) }

    fun resolveAsync(): Deferred<Any?> = scope.async { resolveSourceContinuation(this@DeepLinkController) }
}

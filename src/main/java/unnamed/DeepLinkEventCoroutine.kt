/*
 * Passes a deep-link URI and optional input event to the controller's repository.
 */
package unnamed

import android.net.Uri
import android.view.InputEvent

internal suspend fun deepLinkEvent(controller: DeepLinkController, uri: Uri, event: InputEvent?) {
    controller.repository.handleEvent(uri, event)
}

/*
 * Hands a deep-link URI to the controller's repository for handling.
 */
package unnamed

import android.net.Uri

internal suspend fun deepLinkUri(controller: DeepLinkController, uri: Uri) {
    controller.repository.handleUri(uri)
}

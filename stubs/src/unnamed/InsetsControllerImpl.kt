/*
 * Stand-in for the support library's window insets controller (decor view holder and the API 30+ and
 * API 26-29 implementations): hides the system bars and lets a swipe show them for a moment.
 */
package unnamed

import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController

class DecorViewHolder(val view: View)

open class InsetsControllerImpl private constructor(val controller: WindowInsetsController?, val window: Window?,
    val decor: DecorViewHolder) {
    var hostWindow: Window? = null

    constructor(controller: WindowInsetsController?, decor: DecorViewHolder) : this(controller, null, decor)
    constructor(window: Window, decor: DecorViewHolder) : this(null, window, decor)

    @Suppress("DEPRECATION")
    fun hideSystemBars() {
        if (controller != null) controller.hide(WindowInsets.Type.systemBars())
        else decor.view.systemUiVisibility = decor.view.systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    @Suppress("DEPRECATION")
    fun useTransientBarsBehavior() {
        // Before API 30 this only adds IMMERSIVE_STICKY; the AndroidX controller also clears
        // SYSTEM_UI_FLAG_IMMERSIVE for this behavior.
        if (controller != null) controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        else decor.view.systemUiVisibility = decor.view.systemUiVisibility or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}

class InsetsControllerImpl26(window: Window, decor: DecorViewHolder) : InsetsControllerImpl(window, decor)

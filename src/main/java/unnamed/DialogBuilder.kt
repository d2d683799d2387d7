/*
 * Two dialog helpers. DialogBuilder stores the chosen texts and the positive listener in Params
 * and builds the real AlertDialog only in show; OpenPlayStoreListener, used as a button listener,
 * opens the store page of an app package.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/** Collects what an alert dialog shows, then shows it. */
class DialogBuilder(val context: Context) {
    class Params {
        @JvmField var title: CharSequence? = null
        @JvmField var message: CharSequence? = null
        @JvmField var negative: CharSequence? = null
        @JvmField var positive: CharSequence? = null
        @JvmField var positiveListener: DialogInterface.OnClickListener? = null
    }

    @JvmField val params = Params()

    /**
     * Each setter returns the builder, so calls chain; a later call overwrites the earlier value.
     */
    fun setTitle(title: CharSequence) = apply { params.title = title }

    fun setMessage(message: CharSequence) = apply { params.message = message }

    fun setNegativeButton(text: CharSequence) = apply { params.negative = text }

    fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener) = apply {
        params.positive = text
        params.positiveListener = listener
    }

    /**
     * Fields never set stay null, and the negative button gets no listener, so it only dismisses
     * the dialog.
     */
    fun show(): AlertDialog = AlertDialog.Builder(context).setTitle(params.title).setMessage(params.message)
        .setNegativeButton(params.negative, null).setPositiveButton(params.positive, params.positiveListener).show()
}

/** Opens the store page of the app a feature needs: 0 the TV caster, 1 the 1DM downloader. */
class OpenPlayStoreListener(val context: Context, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Kind 0 picks the caster package; any other kind picks the first entry of
        // DownloadHelper.DOWNLOADERS.
        val pkg = if (kind == 0) "com.instantbits.cast.webvideo" else DownloadHelper.DOWNLOADERS[0]
        try {
            // The market scheme needs an installed store app; when none handles it, the catch
            // falls back to the web store page.
            context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("market://details?id=$pkg")))
        } catch (e: android.content.ActivityNotFoundException) {
            context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("https://play.google.com/store/apps/details?id=$pkg")))
        }
    }
}

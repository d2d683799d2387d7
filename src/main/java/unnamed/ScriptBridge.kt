/*
 * Shared helpers reached from Java and Kotlin alike through @JvmField and @JvmStatic.
 */
package unnamed

import android.webkit.WebView
import org.json.JSONObject

/**
 * Bridge between the app's code and scripts: the cast-in-progress flag, the coroutine delay, and
 * calls into a web view's script session.
 */
object ScriptBridge {
    @JvmField
    @Volatile
    var castInProgress = false

    suspend fun delay(millis: Long) = kotlinx.coroutines.delay(millis)

    /** Calls bridge.method(args...) in the web view's page; string arguments are quoted. */
    @JvmStatic
    fun callMethod(target: WebView?, method: String, vararg args: Any?) {
        if (target == null) return
        // E.g. callMethod(w, "seek", 12, "a\"b") runs bridge.seek(12,"a\"b"): strings go through
        // JSONObject.quote, anything else through toString, so a null argument becomes the text
        // null.
        val params = args.joinToString(",") { if (it is String) JSONObject.quote(it) else it.toString() }
        // The result callback is null, so whatever the script returns is dropped.
        target.evaluateJavascript("bridge.$method($params)", null)
    }
}

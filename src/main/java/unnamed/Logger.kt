/*
 * Static log helpers under one fixed tag at three levels, plus ErrorReporter, which logs a failure
 * labelled with the package name and the place it happened.
 */
package unnamed

import android.content.Context
import android.util.Log

/** Log lines of the bundled SDK code. */
object Logger {
   private const val TAG = "Ads"

   @JvmStatic
   fun logError(message: String, t: Throwable?) {
      Log.e(TAG, message, t)
   }

   @JvmStatic
   fun logRemoteError(message: String, t: Throwable?) {
      Log.w(TAG, message, t)
   }

   @JvmStatic
   fun logMessage(message: String) {
      Log.i(TAG, message)
   }

   @JvmStatic
   fun logCode(code: Int) {
      // Prefixes the code, so 5 logs "#005" and 42 logs "#0042".
      Log.w(TAG, "#00$code")
   }
}

/** Reports an unexpected failure of a helper, named by where it happened. */
class ErrorReporter private constructor(private val context: Context) {
   fun report(where: String, t: Throwable) {
      Log.e("ErrorReporter", "${context.packageName}: $where", t)
   }

   companion object {
      @JvmStatic
      fun forContext(context: Context) = ErrorReporter(context.applicationContext ?: context)
   }
}

/** A call made on a remote interface that may throw RemoteException. */
typealias RemoteCall = (Any) -> Unit

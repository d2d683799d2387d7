/*
 * An exception that carries only a coroutine context's description, plus the service-loaded
 * platform exception handlers and a flag object.
 */
package unnamed

import java.util.ServiceLoader
import kotlinx.coroutines.CoroutineExceptionHandler

/** Attached to an uncaught coroutine exception to name the context it failed in. */
class CoroutineStackTrace(private val context: ContextHolder) : RuntimeException() {
   /**
    * Skips capturing a stack trace, which would point at this constructor rather than at the
    * failure, and saves the cost of the capture.
    */
   override fun fillInStackTrace(): Throwable {
      stackTrace = emptyArray()
      return this
   }

   override val message: String
      get() = context.toString()
}

/** The platform's coroutine exception handlers, found once through the service loader. */
object CoroutineExceptionHandlers {
   /**
    * Loaded once, on first use of the object, through the interface's own class loader; the list
    * is empty when no handler is registered.
    */
   @JvmField
   val platformHandlers: List<CoroutineExceptionHandler> = ServiceLoader.load(
      CoroutineExceptionHandler::class.java,
      CoroutineExceptionHandler::class.java.classLoader,
   ).toList()
}

object FeatureFlags {
   @JvmField
   var enabled: Boolean = false
}

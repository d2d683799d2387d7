/*
 * Holds an abstract contract for building an intent, turning a request code and result data into a
 * value, and managing an active and ready lifecycle. Its companion gathers mostly independent
 * static helpers. Some helpers do work together. The value returned by updateThreadContext must be
 * handed back to restoreThreadContext. parseFontFamily relies on skipSubtree and readStringArrays.
 * resolveParentIntent calls getParentActivityName twice. hashShingle and powMod reduce by the same
 * modulus. Of the helpers, only setViewGroupFlag and fetchRemoteConfig write companion fields.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.RemoteException
import android.os.StrictMode
import android.os.SystemClock
import android.util.Base64
import android.util.Log
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import android.widget.EdgeEffect

import com.fenvonor.stream.R

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.util.PriorityQueue
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.Lock

import kotlinx.coroutines.ThreadContextElement

import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Subclasses supply the intent to start, interpret a result and manage reset, active, release and
 * ready states; provideLauncher and setTranslucent have do-nothing defaults.
 */
abstract class AppUtils {

   open fun provideLauncher(launcher: IntentLauncher, intent: Intent?): LauncherResult? {
      return null
   }

   abstract fun buildIntent(launcher: IntentLauncher, intent: Intent?): Intent?

   open fun setTranslucent(translucent: Boolean) {

   }

   abstract fun handleResult(requestCode: Int, data: Intent?): Any?

   abstract fun reset()

   abstract fun setActive(active: Boolean)

   abstract fun release()

   abstract fun isReady(): Boolean

   companion object {

      /**
       * Written by the first block of fetchRemoteConfig; when that block fails it keeps its
       * previous value, which starts as null.
       */
      @JvmField
      @Volatile
      var remoteConfig: RemoteConfig? = null

      /**
       * Written by the second block of fetchRemoteConfig and kept unchanged when that request or
       * parse fails, independently of remoteConfig.
       */
      @JvmField
      @Volatile
      var appConfig: AppConfig? = null

      @JvmField
      @Volatile
      var configLoaded: Boolean = false

      @JvmField
      var sharedState: SkeletonState? = null

      @JvmField
      var initialized: Boolean = false

      @JvmField
      var counter: Int = 0

      /**
       * Cleared by setViewGroupFlag the first time the helper call throws NoSuchMethodError below
       * Q, so later calls skip the attempt; nothing in this class sets it back to true.
       */
      @JvmField
      var canUseNativeApi: Boolean = true

      /**
       * Lower-case hex characters indexed by value 0 to 15, the reverse mapping of hexDigitValue
       * for lower-case input.
       */
      @JvmField
      val hexDigits = "0123456789abcdef".toCharArray()

      /**
       * Given by convertDrawable to results whose bitmap it did not draw, which covers a
       * BitmapDrawable's own bitmap and the null result for an Animatable.
       */
      @JvmField
      val noRecyclePool = NoRecyclePool(18)

      @JvmField
      val emptyState = SkeletonState(null, null, null)

      /**
       * Marker that updateThreadContext returns when the context holds no thread elements;
       * restoreThreadContext compares against it by identity and then does nothing.
       */
      @JvmField
      val noThreadElements = NamedToken("NO_THREAD_ELEMENTS", 2)

      @JvmField
      val lock = Object()

      @JvmField
      val elementPool = ElementPool(14)

      @JvmField
      val tagPool = TagPool(9)

      @JvmField
      val keyedPool = TagPool(20)

      @JvmField
      val rawBuffer = RawBuffer(7)

      /**
       * Undoes updateThreadContext; oldState must be exactly the value that call returned for the
       * same context.
       */
      @JvmStatic
      fun restoreThreadContext(context: ContextHolder, oldState: Any?) {
         if (oldState === noThreadElements) {
            return
         }
         if (oldState !is ThreadState) {
            // A state that is not a ThreadState means update returned one element's own state, so
            // that element is found again by folding the context with restoreKey.
            val element = context.fold(null, ElementKeys.restoreKey)!!
            ElementChecks.checkElement(element)
            (element as ThreadContextElement<Any?>).restoreThreadContext(context, oldState)
            return
         }
         val elements = oldState.elements
         // Walks from the last stored element back to the first, passing each element the value
         // recorded at the same index.
         var i = elements.size - 1
         while (i >= 0) {
            val element = elements[i]
            element!!.restoreThreadContext(context, oldState.values[i--])
         }
      }

      /**
       * Expects the parser to sit on a START_TAG; consumes events until the matching END_TAG, so
       * nested tags raise the depth and their end tags lower it. For example, a tag holding a
       * nested empty tag ends after two END_TAG events.
       */
      @JvmStatic
      @Throws(IOException::class, XmlPullParserException::class)
      fun skipSubtree(parser: XmlResourceParser) {
         var depth = 1
         while (depth > 0) {
            when (parser.next()) {
               XmlPullParser.START_TAG -> depth++
               XmlPullParser.END_TAG -> depth--
               else -> {}
            }
         }
      }

      /**
       * From Q onward the helper is called directly; on older releases it is tried once, and a
       * NoSuchMethodError disables further attempts through canUseNativeApi.
       */
      @JvmStatic
      fun setViewGroupFlag(vg: ViewGroup, enabled: Boolean) {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            ViewGroupHelper.setFlag(vg, enabled)
         else if (canUseNativeApi) {
            try {
               ViewGroupHelper.setFlag(vg, enabled)
            } catch (e: NoSuchMethodError) {
               canUseNativeApi = false
            }
         }
      }

      /**
       * Returns the state to pass later to restoreThreadContext. That state is the
       * noThreadElements marker when nothing is installed, a single element's own state, or a
       * ThreadState covering several elements.
       */
      @JvmStatic
      fun updateThreadContext(context: ContextHolder, countOrElement: Any?): Any? {
         var count = countOrElement
         // A null argument means the caller has no cached count, so the elements are counted by
         // folding the context from 0.
         if (count == null) {
            count = context.fold(0, ElementKeys.countKey)!!
         }
         val state: Any?
         if (count == 0) {
            state = noThreadElements
         } else {
            // A non-Int value here is a single element rather than a count, so its own
            // updateThreadContext result is returned unwrapped.
            if (count !is Int) {
               ElementChecks.checkElement(count)
               return (count as ThreadContextElement<Any?>).updateThreadContext(context)
            }
            // The fold fills a ThreadState sized for count elements; restoreThreadContext later
            // reads its elements and values arrays.
            state = context.fold(ThreadState(context, count), ElementKeys.updateKey)
         }
         return state
      }

      // Modular exponentiation by squaring.
      @JvmStatic
      fun powMod(exponent: Int, base: Long): Long {
         if (exponent == 1) {
            return base
         }
         val half = exponent shr 1
         val squared = base * base % 1073807359L
         if ((exponent and 1) == 0) {
            return powMod(half, squared) % 1073807359L
         }
         return powMod(half, squared) % 1073807359L * base % 1073807359L
      }

      /**
       * Wraps a callable that may touch disk; the caller's thread policy is widened only for the
       * duration of the call.
       */
      @JvmStatic
      fun runWithLaxStrictMode(
         context: Context,
         callable: Callable<*>,
      ): Any? {
         try {
            val oldPolicy = StrictMode.getThreadPolicy()
            try {
               StrictMode.setThreadPolicy(
                  StrictMode.ThreadPolicy.Builder(oldPolicy)
                     .permitDiskReads()
                     .permitDiskWrites()
                     .build(),
               )
               // The finally restores the caller's policy even when call throws, before the outer
               // catch runs.
               return callable.call()
            } finally {
               StrictMode.setThreadPolicy(oldPolicy)
            }
         } catch (ex: Throwable) {
            // Any throwable from the policy calls or the callable is logged and reported, and null
            // is returned, so this result cannot be told apart from a callable that returned null.
            Logger.logError("Unexpected exception.", ex)
            ErrorReporter.forContext(context).report("StrictModeUtil.runWithLaxStrictMode", ex)
            return null
         }
      }

      /**
       * A null reference makes this a no-op. RemoteException and NullPointerException from op are
       * logged and swallowed; any other exception propagates to the caller.
       */
      @JvmStatic
      fun invokeRemoteSafely(reference: AtomicReference<*>, op: RemoteCall) {
         val target = reference.get() ?: return
         try {
            op(target)
         } catch (ex: RemoteException) {
            Logger.logRemoteError("#007 Could not call remote method.", ex)
         } catch (ex: NullPointerException) {
            Logger.logCode(5)
         }
      }

      /**
       * Each index i describes a window from windowStart(i) to windowStart(i + 1). The action gets
       * only windows whose item map is non-empty and whose width is positive.
       */
      @JvmStatic
      fun forEachWindow(sequence: WindowSource, action: WindowCallback) {
         var i = 0
         while (i < sequence.size()) {

            val w = sequence.windowStart(i)
            val map = sequence.itemsAt(w)

            if (!map.isEmpty()) {
               // The last index has no following start to bound its width, so a non-empty map
               // there throws IllegalStateException.
               val end = if (i == sequence.size() - 1) throw IllegalStateException() else sequence.windowStart(i + 1)
               val width = end - sequence.windowStart(i)

               if (width > 0L) {
                  action(Window(map, w, width))
               }
            }
            i++
         }
      }

      /**
       * Joins count words from start with single spaces. Example: words [a, b, c, d], start 1,
       * count 2 gives end 3 and last 2; "b " is appended, then words[2] closes it, giving "b c".
       * Too few words logs a message and returns an empty string.
       */
      @JvmStatic
      fun buildShingle(words: Array<String>, start: Int, count: Int): String {
         val end = count + start
         if (words.size < end) {
            Logger.logMessage("Unable to construct shingle")
            return ""
         }
         val builder = StringBuilder()
         var i = start
         while (true) {
            val last = end - 1
            if (i >= last) {
               return builder.append(words[last]).toString()
            }
            builder.append(words[i])
            builder.append(' ')
            i++
         }
      }

      // Keeps at most [capacity] entries, replacing the head only with an entry ranked at least as high.
      @JvmStatic
      fun offerTopEntry(capacity: Int, hash: Long, text: String, rank: Int, queue: PriorityQueue<RankedShingle>) {
         // A full queue accepts the entry only when the head's rank and hash are both no greater
         // than the new entry's. contains, which relies on RankedShingle equality, keeps
         // duplicates out at any size.
         val entry = RankedShingle(rank, hash, text)
         if ((queue.size != capacity || queue.peek().rank <= rank && queue.peek().hash <= hash) && !queue.contains(entry)) {
            queue.add(entry)
            // Adding to a full queue makes it capacity + 1 long, so polling the head brings it
            // back to capacity.
            if (queue.size > capacity) {
               queue.poll()
            }
         }
      }

      // Rolling polynomial hash over the first [count] words.
      @JvmStatic
      fun hashShingle(count: Int, words: Array<String>): Long {
         // Needs count >= 1 and at least count words. Each word contributes (hashWord +
         // Int.MAX_VALUE) reduced by the modulus powMod uses, and the running hash is multiplied
         // by 16785407 before each add, so earlier words carry higher powers.
         var hash = (TextHash.hashWord(words[0]) + 2147483647L) % 1073807359L
         for (i in 1 until count) {
            val shifted = hash * 16785407L % 1073807359L
            hash = ((TextHash.hashWord(words[i]) + 2147483647L) % 1073807359L + shifted) % 1073807359L
         }
         return hash
      }

      /**
       * Accepts upper or lower case and throws IllegalArgumentException for anything else.
       */
      @JvmStatic
      fun hexDigitValue(c: Char): Int {
         val value: Int
         // ':' and 'g' are the characters just past '9' and 'f', so these checks cover 0-9 and a-f
         // inclusively; 'b' gives 98 - 87 = 11, and 'B' below gives 66 - 55 = 11.
         if ('0' <= c && c < ':') {
            value = c.code - 48
         } else if ('a' <= c && c < 'g') {
            value = c.code - 87
         } else {
            if ('A' > c || c >= 'G') {
               throw IllegalArgumentException("Unexpected hex digit: $c")
            }
            value = c.code - 55
         }
         return value
      }

      /**
       * Returns 2 for a visible view with non-zero alpha, 3 for GONE, and 4 for INVISIBLE or for a
       * VISIBLE view with alpha 0; any other visibility value throws.
       */
      @JvmStatic
      fun viewState(view: View): Int {
         val alpha = view.alpha
         var state = 4
         if (alpha != 0.0f || view.visibility != View.VISIBLE) {
            val visibility = view.visibility
            if (visibility != View.VISIBLE) {
               if (visibility != View.INVISIBLE) {
                  if (visibility != View.GONE) {
                     throw IllegalArgumentException("Unknown visibility $visibility")
                  }
                  state = 3
               }
            } else {
               state = 2
            }
         }
         return state
      }

      /**
       * Looks up the closeable stored under the saved-state tag key and attaches it to the
       * registry and lifecycle once; a model without tags, a missing entry or an already attached
       * controller leaves everything unchanged.
       */
      @JvmStatic
      fun attachHandleController(model: TaggedModel, registry: StateRegistry, lifecycle: LifecycleSource) {
         val tags = model.tags
         val closeable = if (tags != null) {
            // The tag map is read while holding the model's own lock object.
            synchronized(tags.lock) {
               tags.items.get("androidx.lifecycle.savedstate.vm.tag") as AutoCloseable?
            }
         } else {
            null
         }
         val controller = closeable as HandleController?
         if (controller != null && !controller.isAttached) {
            controller.attachToLifecycle(registry, lifecycle)
         }
      }

      /**
       * Visits the view and its descendants, giving each a listener holder stored as a view tag,
       * and calls onRelease on every listener it already holds.
       */
      @JvmStatic
      fun setPoolingContainer(view: View) {
         val iterator = SequenceIterator()
         val walker = DescendantsWalker(view, iterator)
         // Walker and iterator are linked in both directions before the first hasNext, so the
         // iterator can pull views from the walker.
         walker.completion = iterator
         iterator.nextStep = walker
         while (iterator.hasNext()) {
            val currentView = iterator.next() as View
            var holder = currentView.getTag(R.id.pooling_container_listener_holder_tag) as PoolingListenerHolder?
            if (holder == null) {
               holder = PoolingListenerHolder()
               currentView.setTag(R.id.pooling_container_listener_holder_tag, holder)
            }
            val listeners = holder.listeners
            var lastIndex = listeners.lastIndex
            // Listeners are released from last to first; the holder stays on the view, so a later
            // call finds it again.
            while (-1 < lastIndex) {
               listeners[lastIndex--]!!.onRelease()
            }
         }
      }

      /**
       * Example: name "size" and value -1 throw with the message "size (-1) must be >= 0"; zero
       * passes.
       */
      @JvmStatic
      fun checkNonNegative(name: String, value: Long) {
         if (value < 0L) {
            throw IllegalArgumentException("$name ($value) must be >= 0")
         }
      }

      /**
       * With no pending cause, an exception from close propagates. With a cause, a close failure
       * is added to it as suppressed, so the original exception is not replaced; a null closeable
       * does nothing.
       */
      @JvmStatic
      @Throws(IOException::class)
      fun closeFinally(closeable: Closeable?, cause: Throwable?) {
         if (closeable != null) {
            if (cause == null) {
               closeable.close()
            } else {
               try {
                  closeable.close()
               } catch (closeException: Throwable) {
                  cause.addSuppressed(closeException)
               }
            }
         }
      }

      /**
       * Drops everything from the first '+', then keeps only the digits of each dot-separated
       * part. Example: "1.2b.x+7" gives [1, 2, 0], because "x" has no digits. A digit run too
       * large for Int also becomes 0.
       */
      @JvmStatic
      fun parseVersion(version: String): ArrayList<Int> {
         val parts = version.split("+").first().split(".")
         val result = ArrayList<Int>(parts.size)
         for (part in parts) {
            val digits = part.filter { it.isDigit() }
            result.add(digits.toIntOrNull() ?: 0)
         }
         return result
      }

      /**
       * Uses the drawable's current frame. A BitmapDrawable's own bitmap is wrapped with
       * noRecyclePool, and an Animatable yields null with the same pool. Any other drawable is
       * drawn into a bitmap from the caller's pool, or yields null when no usable size exists.
       */
      @JvmStatic
      fun convertDrawable(pool: BitmapProvider, drawable: Drawable, width: Int, height: Int): PooledBitmap? {
         val current = drawable.current
         val isBitmapDrawable = current is BitmapDrawable
         var allocated = false
         var targetWidth = width
         var targetHeight = height
         val bitmap: Bitmap?
         if (isBitmapDrawable) {
            bitmap = (current as BitmapDrawable).bitmap
         } else if (current !is Animatable) {
            // With width equal to Int.MIN_VALUE and no positive intrinsic width, nothing is drawn;
            // the later else branch does the same for height.
            if (targetWidth == Int.MIN_VALUE && current.intrinsicWidth <= 0) {
               if (Log.isLoggable("DrawableToBitmap", Log.WARN)) {
                  current.toString()
               }
               bitmap = null
            } else if (targetHeight != Int.MIN_VALUE || current.intrinsicHeight > 0) {
               if (current.intrinsicWidth > 0) {
                  targetWidth = current.intrinsicWidth
               }
               if (current.intrinsicHeight > 0) {
                  targetHeight = current.intrinsicHeight
               }
               val drawLock: Lock = BitmapLocks.drawLock
               // The lock is held from acquire through drawing and is released in finally;
               // setBitmap(null) detaches the bitmap from the canvas before unlocking.
               drawLock.lock()
               bitmap = pool.acquire(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
               try {
                  val canvas = Canvas(bitmap)
                  current.setBounds(0, 0, targetWidth, targetHeight)
                  current.draw(canvas)
                  canvas.setBitmap(null)
               } finally {
                  drawLock.unlock()
               }
            } else {
               if (Log.isLoggable("DrawableToBitmap", Log.WARN)) {
                  current.toString()
               }
               bitmap = null
            }
            // Set even when no bitmap was produced, so in those cases PooledBitmap.obtain receives
            // the caller's pool with a null bitmap.
            allocated = true
         } else {
            bitmap = null
         }
         // Bitmaps not drawn here must not be returned to the pool.
         return PooledBitmap.obtain(if (!allocated) noRecyclePool else pool, bitmap)
      }

      /**
       * The clock is read once, so every entry is judged against the same instant; returns the
       * total length and how many entries report active.
       */
      @JvmStatic
      fun countActiveEntries(readable: CounterSource): Counts {
         val now = SystemClock.elapsedRealtime()
         val total = readable.length()
         var active = 0
         for (i in 0 until total) {
            if (readable.isActive(i, now)) {
               active++
            }
         }
         return Counts(total, active)
      }

      /**
       * Returns false when a directory cannot be listed or any child fails to delete; a plain file
       * returns the result of delete.
       */
      @JvmStatic
      fun deleteRecursive(file: File): Boolean {
         if (file.isDirectory) {
            val files = file.listFiles() ?: return false
            var success = true
            for (child in files) {
               // The recursive call comes before &&, so later children are still visited after an
               // earlier failure.
               success = deleteRecursive(child) && success
            }
            return success
         }
         return file.delete()
      }

      /**
       * From S onward, reads the edge effect's current pull distance; older releases always report
       * 0.
       */
      @JvmStatic
      fun getPullDistance(edgeEffect: EdgeEffect): Float {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return EdgeHelper.pullDistance(edgeEffect)
         } else {
            return 0f
         }
      }

      /**
       * Prefers the activity's own parentActivityIntent and otherwise reads the parent name from
       * the manifest entry. A missing entry for the activity itself becomes
       * IllegalArgumentException, and no declared parent returns null.
       */
      @JvmStatic
      fun resolveParentIntent(activity: BaseActivity): Intent? {
         activity.parentActivityIntent?.let { return it }
         val parentName = try {
            getParentActivityName(activity, activity.componentName)
         } catch (e: PackageManager.NameNotFoundException) {
            throw IllegalArgumentException(e)
         } ?: return null

         // The parent component is built in the activity's own package.
         val parentComponent = ComponentName(activity, parentName)
         try {
            // A parent that declares no parent of its own gets a main-activity intent; otherwise a
            // plain component intent is returned. A parent missing from the package is logged and
            // yields null.
            return if (getParentActivityName(activity, parentComponent) == null)
               Intent.makeMainActivity(parentComponent)
            else
               Intent().setComponent(parentComponent)
         } catch (e: PackageManager.NameNotFoundException) {
            Log.e(
               "NavUtils",
               "getParentActivityIntent: bad parentActivityName '$parentName' in manifest"
            )
            return null
         }
      }

      /**
       * Same resolution for any component, with the parent placed in componentName's package;
       * NameNotFoundException propagates instead of being caught.
       */
      @JvmStatic
      @Throws(PackageManager.NameNotFoundException::class)
      fun resolveParentIntentFor(activity: BaseActivity, componentName: ComponentName): Intent? {
         val parentName = getParentActivityName(activity, componentName)
         if (parentName == null) {
            return null
         }
         val parentComponent = ComponentName(componentName.packageName, parentName)
         return if (getParentActivityName(activity, parentComponent) == null) {
            Intent.makeMainActivity(parentComponent)
         } else {
            Intent().setComponent(parentComponent)
         }
      }

      @JvmStatic
      @Throws(PackageManager.NameNotFoundException::class)
      fun getParentActivityName(activity: Activity, name: ComponentName): String? {
         val activityInfo = activity.packageManager.getActivityInfo(
            name,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) 269222528 else 787072,
         )
         activityInfo.parentActivityName?.let { return it }
         val metaData = activityInfo.metaData ?: return null
         val value = metaData.getString("android.support.PARENT_ACTIVITY") ?: return null
         // A value starting with '.' is relative, so ".Main" becomes the activity's package name
         // followed by ".Main".
         return if (value[0] == '.') activity.packageName + value else value
      }

      /**
       * Passes the exception to each platform handler, then to the current thread's
       * uncaught-exception handler.
       */
      @JvmStatic
      fun handleCoroutineException(context: ContextHolder, e: Throwable) {
         for (handler in CoroutineExceptionHandlers.platformHandlers) {
            try {
               handler.handleException(context, e)
            } catch (handlerException: Throwable) {
               // A handler that rethrows the same exception passes it on unchanged; any other
               // handler failure is wrapped with e suppressed. Either goes to the uncaught
               // handler, and the loop continues with the next handler.
               val error = if (e === handlerException) {
                  e
               } else {
                  RuntimeException("Exception while trying to handle coroutine exception", handlerException)
                     .also { it.addSuppressed(e) }
               }
               val thread = Thread.currentThread()
               thread.uncaughtExceptionHandler.uncaughtException(thread, error)
            }
         }
         try {
            // The coroutine context's trace is attached as suppressed; failures here are ignored
            // so that the final report still runs.
            e.addSuppressed(CoroutineStackTrace(context))
         } catch (ignored: Throwable) {
         }
         val thread = Thread.currentThread()
         thread.uncaughtExceptionHandler.uncaughtException(thread, e)
      }

      @JvmStatic
      fun isFeatureEnabled(): Boolean {
         return FeatureFlags.enabled
      }

      /**
       * Returns the distance the effect consumed. From S onward, EdgeHelper decides it; before S
       * the pull is applied and the whole delta is reported as consumed.
       */
      @JvmStatic
      fun onPullDistance(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return EdgeHelper.onPull(edgeEffect, deltaDistance, displacement)
         } else {
            LegacyEdgeHelper.onPull(edgeEffect, deltaDistance, displacement)
            return deltaDistance
         }
      }

      /**
       * Advances to the first start tag and requires it to be font-family. It returns a provider
       * request when authority, package and query are all set, otherwise the listed font files, or
       * null when there are none.
       */
      @JvmStatic
      @Throws(IOException::class, XmlPullParserException::class)
      fun parseFontFamily(
         parser: XmlResourceParser,
         res: Resources,
      ): FontFamilyDescriptor? {
         var type: Int
         do {
            type = parser.next()
         } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT)
         // Throws when the document ends before any start tag.
         if (type != XmlPullParser.START_TAG) {
            throw XmlPullParserException("No start tag found")
         }
         parser.require(XmlPullParser.START_TAG, null, "font-family")
         val tag = parser.name
         if (tag == "font-family") {
            val array = res.obtainAttributes(Xml.asAttributeSet(parser), FontAttrs.familyAttrs)

            val authority = array.getString(0)
            val providerPackage = array.getString(4)
            val query = array.getString(5)
            val certsId = array.getResourceId(1, 0)
            val fetchStrategy = array.getInteger(2, 1)
            // Defaults when absent: fetch strategy 1, timeout 500, certificates resource 0, which
            // readStringArrays turns into an empty list.
            val timeout = array.getInteger(3, 500)
            val supportUrl = array.getString(6)

            array.recycle()

            if (authority != null && providerPackage != null && query != null) {
               // A provider declaration's child elements are skipped unread.
               while (parser.next() != XmlPullParser.END_TAG) {
                  skipSubtree(parser)
               }
               val certs = readStringArrays(res, certsId)

               return FontFamilyRequest(
                  RequestBuilder(authority, providerPackage, query, certs),
                  fetchStrategy,
                  timeout,
                  supportUrl,
               )
            }
            // Without all three provider strings, each font child becomes a FontFile and every
            // other child subtree is skipped.
            val files = ArrayList<FontFile>()
            while (parser.next() != XmlPullParser.END_TAG) {
               if (parser.eventType != XmlPullParser.START_TAG) {
                  continue
               }
               if (parser.name == "font") {
                  val fontAttrs = res.obtainAttributes(Xml.asAttributeSet(parser), FontAttrs.fontAttrs)
                  // Each attribute is read from its first index when present, else from the
                  // fallback index. Defaults are weight 400, not italic, collection index 0 and
                  // resource id 0; the path string comes from the same index as the resource id.
                  val weightResId = if (fontAttrs.hasValue(8)) 8 else 1
                  val weight = fontAttrs.getInt(weightResId, 400)
                  val italic = 1 == fontAttrs.getInt(if (fontAttrs.hasValue(6)) 6 else 2, 0)
                  val ttcIndexId = if (fontAttrs.hasValue(9)) 9 else 3
                  val varId = if (fontAttrs.hasValue(7)) 7 else 4
                  val variation = fontAttrs.getString(varId)
                  val ttcIndexVal = fontAttrs.getInt(ttcIndexId, 0)
                  val resIdId = if (fontAttrs.hasValue(5)) 5 else 0
                  val resId = fontAttrs.getResourceId(resIdId, 0)
                  val path = fontAttrs.getString(resIdId)
                  fontAttrs.recycle()
                  while (parser.next() != XmlPullParser.END_TAG) {
                     skipSubtree(parser)
                  }
                  files.add(FontFile(weight, ttcIndexVal, resId, path, variation, italic))
                  continue
               }
               skipSubtree(parser)
            }
            // A family with no font children falls through and returns null.
            if (files.isNotEmpty()) {
               return FontFamilyFiles(files.toTypedArray())
            }
         } else {
            skipSubtree(parser)
         }
         return null
      }

      /**
       * Case-sensitive: only exactly "GET" or "HEAD" count as non-mutating, so "get" returns true.
       */
      @JvmStatic
      fun isMutatingMethod(method: String) = !(method == "GET" || method == "HEAD")

      /**
       * Returns lists of Base64-decoded byte arrays; resource id 0 or an empty array gives an
       * empty list.
       */
      @JvmStatic
      fun readStringArrays(resources: Resources, resourceId: Int): List<List<ByteArray>> {
         if (resourceId == 0) return emptyList()
         val outer = resources.obtainTypedArray(resourceId)
         try {
            val result = ArrayList<List<ByteArray>>()
            if (outer.length() == 0) {
               return emptyList()
            } else if (TypedArrayHelper.typeAt(outer, 0) == 1) {
               for (i in 0 until outer.length()) {
                  val innerId = outer.getResourceId(i, 0)
                  if (innerId == 0) continue
                  resources.getStringArray(innerId).map { item ->
                     Base64.decode(item, Base64.DEFAULT)
                  }.also {
                     result.add(it)
                  }
               }
            } else {
               resources.getStringArray(resourceId).map { item ->
                  Base64.decode(item, Base64.DEFAULT)
               }.also {
                  result.add(it)
               }
            }
            return result
         } finally {
            // Recycled in finally, so the early empty return also releases the typed array.
            outer.recycle()
         }
      }

      /**
       * Runs two independent requests, each in its own try, so a failure in the version check does
       * not stop the app-config request. Every error is swallowed, and the field keeps its
       * previous value.
       */
      @JvmStatic
      fun fetchRemoteConfig() {
         // Version check
         try {
            val client = ApiClient.client
            val versionInfo: JSONObject = ApiClient.get("/version", false)
            val enabled = versionInfo.optBoolean("enabled", true)
            val maintenance = versionInfo.optBoolean("maintenance", false)
            val reason = versionInfo.optString("reason")
            val minAppVersion = versionInfo.optString("minAppVersion", "1.0.0")
            val minAppCode = versionInfo.optInt("minAppCode", 0)
            val updateUrl = versionInfo.optString("updateUrl")
            val notice = versionInfo.optString("notice")

            // Missing keys fall back to enabled, not in maintenance, minimum version "1.0.0" and
            // minimum code 0.
            remoteConfig = RemoteConfig(enabled, maintenance, reason, minAppVersion, minAppCode, updateUrl, notice)
         } catch (ignored: Throwable) {}

         // Remote app config
         try {
            val client = ApiClient.client
            val config: JSONObject = ApiClient.get("/api/config", false)
            val adsEnabled = config.optBoolean("ads_enabled", true)
            val testAdsEnabled = config.optBoolean("ads_test", true)
            val interstitialId = config.optString("ad_interstitial_id")
            val rewardedId = config.optString("ad_rewarded_id")
            val adsInterstitialEvery = config.optInt("ads_interstitial_every", 3)
            val vipEnabled = config.optBoolean("vip_enabled", false)
            val notice = config.optString("notice")

            // Missing keys default to ads on, test ads on, an interstitial every 3 and VIP off.
            appConfig = AppConfig(
               adsEnabled,
               testAdsEnabled,
               interstitialId,
               rewardedId,
               adsInterstitialEvery,
               vipEnabled,
               notice,
            )
         } catch (ignored: Throwable) {}
      }

   }
}

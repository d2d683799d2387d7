/*
 * Robolectric tests that fix the behaviour of AppUtils' small helpers one group at a time: shingle
 * hashing and top-entry ranking, parsing and argument checks, file and Closeable handling, window
 * iteration, drawable-to-bitmap conversion, contained failures, coroutine thread-context save and
 * restore, pooling-container release, handle attachment and manifest parent lookup. Inputs are
 * built inline, often as anonymous implementations of the interfaces AppUtils consumes, and
 * results or recorded side effects are asserted. The two private element classes at the end log
 * each restore so its order can be checked.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.RemoteException
import android.os.StrictMode
import android.view.View
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.nio.file.Files
import java.util.PriorityQueue
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {

   @Test
   fun shinglesHashAndRank() {
      // powMod takes the exponent first and the base second: powMod(77, 123456789) must equal
      // 123456789 to the power 77 modulo m as BigInteger computes it.
      val m = BigInteger.valueOf(1073807359L)
      assertEquals(BigInteger.valueOf(123456789L).modPow(BigInteger.valueOf(77), m).toLong(), AppUtils.powMod(77, 123456789L))
      val words = arrayOf("a", "b", "c")
      // buildShingle joins n words from start with single spaces; from start 2 only one of the two
      // words exists, so it returns an empty string rather than a partial shingle or an exception.
      assertEquals("a b", AppUtils.buildShingle(words, 0, 2))
      assertEquals("", AppUtils.buildShingle(words, 2, 2))
      // The hash depends on word order, so "a b" and "b a" differ.
      assertTrue(AppUtils.hashShingle(2, words) != AppUtils.hashShingle(2, arrayOf("b", "a")))
      // With 2 as the first argument the queue ends with two entries: x (count 1, offered twice)
      // and z (count 0) do not survive, while y (3) and w (4) do, and sorting by RankedShingle's
      // order puts y first.
      val queue = PriorityQueue<RankedShingle>()
      AppUtils.offerTopEntry(2, 5L, "x", 1, queue)
      AppUtils.offerTopEntry(2, 5L, "x", 1, queue)
      AppUtils.offerTopEntry(2, 6L, "y", 3, queue)
      AppUtils.offerTopEntry(2, 1L, "z", 0, queue)
      AppUtils.offerTopEntry(2, 7L, "w", 4, queue)
      assertEquals(listOf("y", "w"), queue.sorted().map { it.text })
   }

   @Test
   fun parsingRules() {
      // Digits and both letter cases are accepted; anything outside 0-9 and a-f throws
      // IllegalArgumentException.
      assertEquals(listOf(9, 10, 15), listOf('9', 'a', 'F').map(AppUtils::hexDigitValue))
      assertThrows(IllegalArgumentException::class.java) { AppUtils.hexDigitValue('g') }
      // Each dotted part contributes its leading digits, so "3b" gives 3, and nothing after the
      // plus sign adds a part.
      assertEquals(listOf(1, 20, 3), AppUtils.parseVersion("1.20.3b+build.7"))
      assertTrue(AppUtils.isMutatingMethod("POST") && !AppUtils.isMutatingMethod("HEAD"))
      assertThrows(IllegalArgumentException::class.java) { AppUtils.checkNonNegative("size", -1L) }
      val view = View(RuntimeEnvironment.getApplication())
      // With alpha 0 the state becomes 4; setting GONE then gives 3 even though alpha is still 0,
      // so visibility is checked first.
      assertEquals(2, AppUtils.viewState(view))
      view.alpha = 0f
      assertEquals(4, AppUtils.viewState(view))
      view.visibility = View.GONE
      assertEquals(3, AppUtils.viewState(view))
   }

   @Test
   fun filesAndCloseables() {
      val dir = Files.createTempDirectory("app").toFile()
      File(dir, "sub").mkdir()
      File(dir, "sub/a.txt").writeText("a")
      File(dir, "b.txt").writeText("b")
      // It returns true yet deletes only files: dir and sub both remain, and sub is left empty.
      assertTrue(AppUtils.deleteRecursive(dir))
      assertEquals(listOf("sub"), dir.list()!!.toList())
      assertTrue(File(dir, "sub").list()!!.isEmpty())
      val failing = Closeable { throw IOException("close") }
      val cause = IllegalStateException()
      // With a pending cause, the close failure is attached to it as suppressed and not thrown;
      // with null it propagates as an IOException.
      AppUtils.closeFinally(failing, cause)
      assertEquals("close", cause.suppressed.single().message)
      assertThrows(IOException::class.java) { AppUtils.closeFinally(failing, null) }
   }

   @Test
   fun windowsAndCounts() {
      val items = mapOf(0L to mapOf("a" to 1), 10L to mapOf("b" to 2))
      fun source(vararg starts: Long) = object : WindowSource {
         override fun size() = starts.size
         override fun windowStart(index: Int) = starts[index]
         override fun itemsAt(start: Long): Map<*, *> = items[start] ?: emptyMap<Any, Any>()
      }
      val seen = ArrayList<Window>()
      // Starts 0, 10, 10 and 25 give only two windows: [0,10) holding a and [10,15) holding b. The
      // repeated 10 and the start 25 add none.
      AppUtils.forEachWindow(source(0, 10, 10, 25)) { seen.add(it) }
      assertEquals(listOf(Window(mapOf("a" to 1), 0, 10), Window(mapOf("b" to 2), 10, 15)), seen)
      // A source with a single start throws IllegalStateException.
      assertThrows(IllegalStateException::class.java) { AppUtils.forEachWindow(source(0)) {} }
      // Of five indices, the active ones are 0, 2 and 4, so the result is Counts(5, 3).
      val counts = AppUtils.countActiveEntries(object : CounterSource {
         override fun length() = 5
         override fun isActive(index: Int, now: Long) = index % 2 == 0
      })
      assertEquals(Counts(5, 3), counts)
   }

   @Test
   fun drawablesBecomeBitmapsOfTheRightPool() {
      val released = ArrayList<Bitmap>()
      val pool = object : BitmapProvider {
         override fun acquire(width: Int, height: Int, config: Bitmap.Config) = Bitmap.createBitmap(width, height, config)
         override fun release(bitmap: Bitmap) { released.add(bitmap) }
      }
      // Int.MIN_VALUE for both sizes yields null, and the pool is never used.
      assertNull(AppUtils.convertDrawable(pool, ColorDrawable(Color.RED), Int.MIN_VALUE, Int.MIN_VALUE))
      // A ColorDrawable is drawn into a 4x3 bitmap taken from the pool; recycling the result hands
      // that same bitmap back through release.
      val drawn = AppUtils.convertDrawable(pool, ColorDrawable(Color.RED), 4, 3)!!
      assertEquals(4 to 3, drawn.bitmap.width to drawn.bitmap.height)
      drawn.recycle()
      assertEquals(listOf(drawn.bitmap), released)
      val owned = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
      // A BitmapDrawable's own bitmap is returned as is, paired with AppUtils.noRecyclePool
      // instead of the given pool.
      val wrapped = AppUtils.convertDrawable(pool, BitmapDrawable(null, owned), 8, 8)!!
      assertSame(owned, wrapped.bitmap)
      assertSame(AppUtils.noRecyclePool, wrapped.pool)
   }

   @Test
   fun failuresAreContained() {
      val context = RuntimeEnvironment.getApplication()
      val policy = StrictMode.getThreadPolicy()
      // The block's result passes through, an exception becomes null, and the thread's StrictMode
      // policy is the same afterwards in both cases.
      assertEquals("ok", AppUtils.runWithLaxStrictMode(context) { "ok" })
      assertNull(AppUtils.runWithLaxStrictMode(context) { throw IllegalStateException() })
      assertEquals(policy.toString(), StrictMode.getThreadPolicy().toString())
      val calls = ArrayList<Any>()
      // An empty reference skips the call, and a RemoteException thrown from a present one is
      // swallowed, so only "binder" is recorded.
      AppUtils.invokeRemoteSafely(AtomicReference<Any>()) { calls.add(it) }
      AppUtils.invokeRemoteSafely(AtomicReference<Any>("binder")) { calls.add(it); throw RemoteException() }
      assertEquals(listOf<Any>("binder"), calls)

      val caught = ArrayList<Throwable>()
      val thread = Thread.currentThread()
      val old = thread.uncaughtExceptionHandler
      // The handler is swapped to capture what handleCoroutineException delivers and restored in
      // finally, so later tests keep the original handler.
      thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> caught.add(e) }
      try {
         val e = IllegalStateException("boom")
         AppUtils.handleCoroutineException(EmptyCoroutineContext, e)
         assertSame(e, caught.last())
         // The same exception object reaches the handler, with one CoroutineStackTrace added to it
         // as suppressed.
         assertTrue(e.suppressed.single() is CoroutineStackTrace)
      } finally {
         thread.uncaughtExceptionHandler = old
      }
   }

   @Test
   fun threadContextPoolingAndHandleCallsDoTheirJob() {
      // A context with no thread elements gives the shared noThreadElements value, and restoring
      // with it must do nothing.
      assertSame(AppUtils.noThreadElements, AppUtils.updateThreadContext(EmptyCoroutineContext, null))
      AppUtils.restoreThreadContext(EmptyCoroutineContext, AppUtils.noThreadElements)
      val restored = ArrayList<String>()
      val a = Element("a", restored)
      val b = Element2("b", restored)
      // Two elements give a ThreadState holding each old value in context order.
      val state = AppUtils.updateThreadContext(a + b, null) as ThreadState
      assertEquals(listOf("a", "b"), state.values.toList())
      a.value = "a2"
      b.value = "b2"
      // Restoring undoes them in reverse, b before a, and writes back the saved values a and b.
      AppUtils.restoreThreadContext(a + b, state)
      assertEquals(listOf("b", "a"), restored)
      assertEquals(listOf("a", "b"), listOf(a.value, b.value))
      // A single element returns its old value directly instead of a ThreadState, and restoring
      // with that value writes it back.
      val single = AppUtils.updateThreadContext(a, null)
      assertEquals("a", single)
      a.value = "x"
      AppUtils.restoreThreadContext(a, single)
      assertEquals("a", a.value)

      val context = RuntimeEnvironment.getApplication()
      val root = android.widget.FrameLayout(context)
      val child = View(context)
      root.addView(child)
      val released = ArrayList<String>()
      for ((view, name) in listOf(root to "root", child to "child")) {
         val holder = PoolingListenerHolder()
         holder.listeners.add(PoolingContainerListener { released.add(name + 1) })
         holder.listeners.add(PoolingContainerListener { released.add(name + 2) })
         view.setTag(com.fenvonor.stream.R.id.pooling_container_listener_holder_tag, holder)
      }
      // Release runs the root's listeners before the child's, and within each holder the
      // last-added listener first.
      AppUtils.setPoolingContainer(root)
      assertEquals(listOf("root2", "root1", "child2", "child1"), released)

      val controller = HandleController()
      // The controller is found under the savedstate tag key; attachHandleController attaches it,
      // as isAttached shows.
      val tags = TaggedModel.Tags().apply { items["androidx.lifecycle.savedstate.vm.tag"] = controller }
      AppUtils.attachHandleController(TaggedModel(tags), object : StateRegistry {}, object : LifecycleSource {})
      assertTrue(controller.isAttached)
   }

   @Test
   fun parentActivityFromTheManifest() {
      val activity = org.robolectric.Robolectric.buildActivity(com.fenvonor.stream.ui.DetailActivity::class.java).get()
      val pm = org.robolectric.Shadows.shadowOf(activity.packageManager)
      val info = ActivityInfo().apply {
         packageName = activity.packageName
         name = "p.Child"
         metaData = Bundle().apply { putString("android.support.PARENT_ACTIVITY", ".Parent") }
      }
      pm.addOrUpdateActivity(info)
      val child = android.content.ComponentName(activity.packageName, "p.Child")
      // The relative ".Parent" from the manifest meta-data is resolved against the package name.
      assertEquals(activity.packageName + ".Parent", AppUtils.getParentActivityName(activity, child))
      // No parent intent is found for the activity itself here, so the result is null.
      assertNull(AppUtils.resolveParentIntent(activity))
   }

   /**
    * updateThreadContext hands back the current value as the old state; restoreThreadContext logs
    * that state and writes it back into value.
    */
   private class Element(var value: String, val restored: MutableList<String>) : ThreadContextElement<String> {
      override val key = Key

      override fun updateThreadContext(context: kotlin.coroutines.CoroutineContext) = value

      override fun restoreThreadContext(context: kotlin.coroutines.CoroutineContext, oldState: String) {
         restored.add(oldState)
         value = oldState
      }

      /**
       * Element2 has its own Key; sharing one key would make a + b keep only one element.
       */
      companion object Key : kotlin.coroutines.CoroutineContext.Key<Element>
   }

   private class Element2(var value: String, val restored: MutableList<String>) : ThreadContextElement<String> {
      override val key = Key

      override fun updateThreadContext(context: kotlin.coroutines.CoroutineContext) = value

      override fun restoreThreadContext(context: kotlin.coroutines.CoroutineContext, oldState: String) {
         restored.add(oldState)
         value = oldState
      }

      companion object Key : kotlin.coroutines.CoroutineContext.Key<Element2>
   }
}

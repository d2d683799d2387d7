/*
 * Checks that DeepLinkController passes source and trigger registrations to MeasurementManager
 * through DeepLinkRepository. The platform class is subclassed to log each call and answer on the
 * executor it is given. Status queries and a refused trigger are also covered.
 */
package unnamed

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.os.OutcomeReceiver
import android.view.InputEvent
import android.view.MotionEvent
import java.util.concurrent.Executor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeepLinkControllerTest {
    /** The platform's measurement service: records registrations; refuses triggers on the "refused" host; enabled. */
    class PlatformMeasurement(context: Context) : MeasurementManager(context) {
        /**
         * Log of each registration in the order calls arrived, compared whole at the end.
         */
        val calls = mutableListOf<String>()

        /**
         * The event's class name is logged, or "null" when the view registration has no input
         * event.
         */
        override fun registerSource(uri: Uri, event: InputEvent?, executor: Executor?, callback: OutcomeReceiver<Any, Exception>?) {
            calls += "source $uri ${event?.javaClass?.simpleName}"
            // The result is delivered through the caller's executor, so both the executor and the
            // callback must be non-null.
            executor!!.execute { callback!!.onResult(Any()) }
        }

        override fun registerTrigger(uri: Uri, executor: Executor?, callback: OutcomeReceiver<Any, Exception>?) {
            calls += "trigger $uri"
            executor!!.execute {
                if (uri.host == "refused") callback!!.onError(SecurityException("refused"))
                else callback!!.onResult(Any())
            }
        }

        override fun getMeasurementApiStatus(executor: Executor?, callback: OutcomeReceiver<Int, Exception>?) {
            executor!!.execute { callback!!.onResult(MEASUREMENT_API_STATE_ENABLED) }
        }
    }

    @Test
    fun deepLinkBodiesReachTheRepository() = runBlocking {
        val platform = PlatformMeasurement(RuntimeEnvironment.getApplication())
        val controller = DeepLinkController(DeepLinkRepository(platform))
        val touch = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 1f, 1f, 0)
        // Each await waits for the callback, so the log order matches the call order.
        controller.handleEventAsync(Uri.parse("https://ads.test/click"), touch).await()
        controller.handleEventAsync(Uri.parse("https://ads.test/view"), null).await()
        controller.handleUriAsync(Uri.parse("https://ads.test/convert")).await()
        assertEquals(listOf("source https://ads.test/click MotionEvent", "source https://ads.test/view null",
            "trigger https://ads.test/convert"), platform.calls)
        assertEquals(MeasurementManager.MEASUREMENT_API_STATE_ENABLED, controller.resolveAsync().await())
        // An onError from the platform surfaces as the same exception type when the deferred is
        // awaited.
        assertThrows(SecurityException::class.java) {
            runBlocking { controller.handleUriAsync(Uri.parse("https://refused/x")).await() }
        }
        // JUnit needs a void test, and runBlocking returns its last expression, so the block ends
        // with Unit.
        Unit
    }
}

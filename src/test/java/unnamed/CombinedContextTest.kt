/*
 * Exercises CombinedContext built from nested pairs: key lookup, fold order, minusKey, order-free
 * equality and the text form.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.junit.Assert.*
import org.junit.Test

class CombinedContextTest {
    @Test
    fun getFoldMinusKeyEqualityAndText() {
        val name = CoroutineName("a")
        val job = Job()
        val dispatcher = Dispatchers.Unconfined
        val renamed = CombinedContext(CombinedContext(name, job), CoroutineName("b"))
        // The rightmost element of a key wins.
        assertEquals(CoroutineName("b"), renamed[CoroutineName])
        assertSame(job, renamed[Job])
        // A key with no element in any part gives null.
        assertNull(renamed[ContinuationInterceptor])
        // fold visits elements left to right, inner pair first, and keeps both names even though
        // lookup sees only the later one.
        assertEquals(listOf(name, job, CoroutineName("b")),
            renamed.fold(listOf<CoroutineContext.Element>()) { acc, e -> acc + e })
        val three = CombinedContext(CombinedContext(name, job), dispatcher)
        // Removing a key rebuilds the context from what remains. A key that isn't present returns
        // the same instance, and removing one side of a pair leaves the bare element.
        assertEquals(CombinedContext(name, dispatcher), three.minusKey(Job))
        assertEquals(CombinedContext(job, dispatcher), three.minusKey(CoroutineName))
        assertSame(three, three.minusKey(CoroutineExceptionHandler))
        assertSame(name, CombinedContext(name, job).minusKey(Job))
        // Equality ignores order but not content.
        assertEquals(CombinedContext(dispatcher, name), CombinedContext(name, dispatcher))
        assertNotEquals(CombinedContext(name, job), CombinedContext(name, dispatcher))
        // The text lists the elements in brackets, comma separated, in left-to-right order.
        assertEquals("[CoroutineName(a), $job]", CombinedContext(name, job).toString())
    }
}

/*
 * Shadows the platform TopicsManager and runs TopicsSource over a plain TopicsFetcher. Platform
 * topics must come back as TopicEntry values in the same order, and an empty list as an empty
 * TopicsResult. A platform error must surface from await() as the same exception type with the
 * same message.
 */
package unnamed

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.Topic
import android.adservices.topics.TopicsManager
import android.os.OutcomeReceiver
import java.util.concurrent.Executor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TopicsFetcherTest.PlatformTopics::class])
class TopicsFetcherTest {
    /** The platform's topics service: answers with [topics], or fails when there are none. */
    @Implements(TopicsManager::class)
    class PlatformTopics {
        @Implementation
        fun getTopics(request: GetTopicsRequest, executor: Executor, callback: OutcomeReceiver<GetTopicsResponse, Exception>) {
            // The list is read when the request is made, not when the executor later runs the
            // callback.
            val answer = topics
            executor.execute {
                if (answer == null) callback.onError(IllegalStateException("Topics API disabled"))
                else callback.onResult(GetTopicsResponse.Builder(answer, emptyList()).build())
            }
        }

        companion object {
            /**
             * Shared by all shadow instances; each step sets it before its request, and null makes
             * the request fail.
             */
            var topics: List<Topic>? = null
        }
    }

    @Test
    fun sourceFetchesTheManagersTopics() = runBlocking {
        val source = TopicsSource(object : TopicsFetcher(TopicsManager(RuntimeEnvironment.getApplication())) {})
        PlatformTopics.topics = listOf(Topic(2L, 5L, 10), Topic(2L, 6L, 11))
        // Topic(2, 5, 10) becomes TopicEntry(10, 2, 5): the third argument moves to the front.
        assertEquals(TopicsResult(listOf(TopicEntry(10, 2L, 5L), TopicEntry(11, 2L, 6L))),
            source.getTopicsAsync(RequestParams()).await())
        PlatformTopics.topics = emptyList()
        assertEquals(TopicsResult(emptyList()), source.getTopicsAsync(RequestParams()).await())
        PlatformTopics.topics = null
        // await() must run inside a coroutine, and the assertThrows lambda is not one, hence the
        // inner runBlocking.
        val failure = assertThrows(IllegalStateException::class.java) {
            runBlocking { source.getTopicsAsync(RequestParams()).await() }
        }
        assertEquals("Topics API disabled", failure.message)
    }
}

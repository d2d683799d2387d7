package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/** Stand-in for the ads library's future-style topics API: runs the fetcher in a coroutine. */
class TopicsSource(val fetcher: TopicsFetcher) {
    fun getTopicsAsync(request: RequestParams): Deferred<TopicsResult> =
        CoroutineScope(Dispatchers.Default).async { fetchTopicsContinuation(this@TopicsSource, request) }
}

/*
 * Wraps the callback-based TopicsManager.getTopics in a suspending call. fetchTopics delegates to
 * fetchTopicsInternal, which builds the request through the overridable buildRequest, suspends
 * until the result arrives and maps the SDK response into a TopicsResult.
 */
package unnamed

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Fetches topics from the Privacy Sandbox API using [TopicsManager].
 */
abstract class TopicsFetcher(
    val topicsManager: TopicsManager
) {

    /**
     * The default implementation ignores request and builds the same configured request every
     * time.
     */
    open fun buildRequest(request: RequestParams): GetTopicsRequest =
        TopicsRequestCompat.configure(TopicsRequestCompat.newBuilder()).build()

    open suspend fun fetchTopics(request: RequestParams): TopicsResult =
        fetchTopicsInternal(request)
}

internal suspend fun TopicsFetcher.fetchTopicsInternal(request: RequestParams): TopicsResult {
    val sdkRequest = buildRequest(request)
    // The executor runs each task directly on the thread that delivers it. The coroutine stays
    // suspended until cont is resumed through ContinuationReceiver.
    val response = suspendCancellableCoroutine<GetTopicsResponse> { cont ->
        topicsManager.getTopics(sdkRequest, { it.run() }, ContinuationReceiver(cont))
    }
    return response.toTopicsResult()
}

private fun GetTopicsResponse.toTopicsResult(): TopicsResult {
    // Each SDK topic becomes one TopicEntry, in order; an empty topic list yields an empty result.
    val entries = topics.map { topic ->
        TopicEntry(
            topic.topicId,
            topic.taxonomyVersion,
            topic.modelVersion,
        )
    }
    return TopicsResult(entries)
}

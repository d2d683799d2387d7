package unnamed

/**
 * Coroutine body that forwards a topics request to the source's fetcher.
 */
internal suspend fun fetchTopicsContinuation(source: TopicsSource, request: RequestParams): TopicsResult {
    // Delegates unchanged; any exception from the fetcher reaches the caller.
    return source.fetcher.fetchTopics(request)
}

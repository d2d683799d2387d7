package unnamed

/** Stand-in for the ads library's topics result and its entries. */
data class TopicsResult(val topics: List<TopicEntry>)

data class TopicEntry(val topicId: Int, val taxonomyVersion: Long, val modelVersion: Long)

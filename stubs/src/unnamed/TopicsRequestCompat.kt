package unnamed

import android.adservices.topics.GetTopicsRequest

/** Stand-in for the ads library's topics request builder: a request for the caller's own topics, recorded as observed. */
object TopicsRequestCompat {
    fun newBuilder(): GetTopicsRequest.Builder = GetTopicsRequest.Builder()

    fun configure(builder: GetTopicsRequest.Builder): GetTopicsRequest.Builder =
        builder.setShouldRecordObservation(true)
}

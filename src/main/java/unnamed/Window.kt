/*
 * Shared shapes for windowed data: a WindowSource is walked by index for each window start, then
 * asked for the items under that start, while CounterSource answers activity per index at an
 * instant.
 */
package unnamed

/** Items keyed by the start of the time window that holds them. */
interface WindowSource {
   fun size(): Int

   fun windowStart(index: Int): Long

   fun itemsAt(start: Long): Map<*, *>
}

/** One non-empty window of a [WindowSource]: its items, start and width. */
data class Window(val items: Map<*, *>, val start: Long, val width: Long)

typealias WindowCallback = (Window) -> Unit

/** Entries that are active or not at a given instant. */
interface CounterSource {
   fun length(): Int

   fun isActive(index: Int, now: Long): Boolean
}

data class Counts(val total: Int, val active: Int)

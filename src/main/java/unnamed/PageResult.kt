/*
 * The componentN operators put items first, so val (items, page, pages) = result works even though
 * the constructor takes page first.
 */
package unnamed

/** One page of a catalogue listing; destructures as (items, page, pages). */
class PageResult(@JvmField val page: Int, @JvmField val pages: Int, @JvmField val items: List<FavoriteItem>) {
    operator fun component1() = items
    operator fun component2() = page
    operator fun component3() = pages
}

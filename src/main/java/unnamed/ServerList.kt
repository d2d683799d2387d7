/*
 * Turns a flat source list into servers.
 */
package unnamed

/** A title's sources grouped into servers: the sources that share a position, in the sorted order. */
class ServerList(sources: List<*>) {
    /**
     * groupBy keeps keys in first-seen order, so positions 2, 1, 2 for sources a, b, c give [[a,
     * c], [b]]; anything not a DownloadInfo throws ClassCastException.
     */
    val servers: List<List<DownloadInfo>> = sources.map { it as DownloadInfo }.groupBy { it.position }.values.toList()
}

/*
 * Loads one genre page for GenreActivity and redraws its grid, page label, paginator and empty
 * text. fetchGenrePage runs on the IO dispatcher and turns any exception into null. The activity's
 * items list is replaced only when a page arrives, so a failed fetch leaves the previous page on
 * screen.
 */
package unnamed

import android.view.View
import com.fenvonor.stream.ui.GenreActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

// --- Genre page loader (GenreActivity) ---

suspend fun loadGenrePage(activity: GenreActivity, page: Int) {
    // Any exception during the fetch surfaces here as null.
    val data = withContext(Dispatchers.IO) { fetchGenrePage(activity, page) }

    val binding = activity.binding
    // The progress view is hidden whether or not the fetch succeeded.
    binding.progress.visibility = View.GONE

    val items = activity.items
    if (data != null) {
        val (pageItems, currentPage, totalPages) = data
        activity.currentPage = currentPage
        activity.totalPages = totalPages
        items.clear()
        items.addAll(pageItems)

        activity.adapter.setItems(items)
        binding.grid.scrollToPosition(0)

        // Page label
        val label = if (activity.totalPages > 1)
            // The label is built only when there is more than one page; with one page or none it
            // is empty.
            StringFormatter.pageLabel(activity.currentPage, activity.totalPages, "Página ", " de ")
        else ""
        binding.pageInfo.text = label

        // Setup pagination bar
        ImageLoader.setupPagination(
            binding.paginator, activity.currentPage, activity.totalPages,
            GenrePageListener(activity)
        )
    }

    // Visibility depends on the items list rather than on data, so a failed fetch over a non-empty
    // list shows no empty text.
    binding.emptyText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
}

/** The block that GenreActivity.loadPage launches. */
class GenrePageLoader(val activity: GenreActivity, val page: Int, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadGenrePage(activity, page)
}

/** One page of the activity's genre (all genres for 0) and type; null when the fetch fails. */
fun fetchGenrePage(activity: GenreActivity, page: Int): PageResult? = try {
    // The last two arguments are passed as empty strings.
    CineApi.fetchExplorerPage(activity.genreId, page, activity.typeLabel, "", "")
} catch (e: Exception) {
    null
}

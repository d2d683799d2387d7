package unnamed

import android.view.View
import com.fenvonor.stream.ui.GenreActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// --- Genre page loader (GenreActivity) ---

suspend fun loadGenrePage(activity: GenreActivity, page: Int) {
    // There is a single attempt, with no retry as in the explore loader.
    val data = withContext(Dispatchers.IO) { fetchGenrePage(activity, page) }

    val binding = activity.binding
    binding.progress.visibility = View.GONE

    val items = activity.items
    // On null, items and page fields keep their previous values.
    if (data != null) {
        val (pageItems, pg, lp) = data
        activity.currentPage = pg
        activity.totalPages = lp
        items.clear()
        items.addAll(pageItems)

        val adapter = activity.adapter
        adapter.setItems(items)
        binding.recycler.scrollToPosition(0)

        // Page label
        val label = if (activity.totalPages > 1)
            StringFormatter.pageLabel(activity.currentPage, activity.totalPages, "Página ", " de ")
        else ""
        binding.pageLabel.text = label

        // Setup pagination bar
        ImageLoader.setupPagination(
            binding.pagination, activity.currentPage, activity.totalPages,
            GenrePageListener(activity)
        )
    }

    // No message or tap action is set here. Only visibility changes.
    binding.emptyText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
}

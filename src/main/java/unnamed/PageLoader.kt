/*
 * Loads one explorer page for ExploreFragment, retrying failed fetches, then redraws the list,
 * page label, paginator and empty state. Up to four fetches run on the IO dispatcher. The loop
 * stops early once data arrives or the fragment reports no more pages. When data stays null, the
 * empty text offers a reload on tap.
 */
package unnamed

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// --- Page loader with retry logic ---

suspend fun loadPage(fragment: ExploreFragment, page: Int) {
    var data: PageResult? = null
    // The range gives attempts 0 through 3, so there are at most four fetches.
    for (attempt in 0..3) {
        // When the fragment reports no more pages, no fetch runs and data stays null.
        if (!fragment.hasMorePages()) break
        if (data != null) break
        data = withContext(Dispatchers.IO) { fetchPage(fragment, page) }
        if (data == null) {
            // The wait grows with each failure: 500 ms after attempt 0, then 1000, 1500 and 2000
            // ms.
            ScriptBridge.delay(500L * (attempt + 1))
        }
    }

    val binding = fragment.binding
    binding.progress.visibility = View.GONE

    val items = fragment.items

    // Update pagination state
    if (data != null) {
        val (pageItems, currentPage, lastPage) = data
        fragment.currentPage = currentPage
        fragment.lastPage = lastPage
        items.clear()
        items.addAll(pageItems)

        fragment.adapter.setItems(items)
        binding.recycler.scrollToPosition(0)

        // Page label
        val label = if (fragment.lastPage > 1)
            StringFormatter.pageLabel(fragment.currentPage, fragment.lastPage, "Página ", " de ")
        else ""
        binding.pageLabel.text = label

        // Setup pagination bar
        ImageLoader.setupPagination(
            binding.pagination, fragment.currentPage, fragment.lastPage,
            PageListener(fragment)
        )
    }

    // Empty state
    if (items.isEmpty()) {
        // A null result means the service failed, while an empty page means nothing matched.
        val msg = if (data == null) "Serviço indisponível.\nTente novamente mais tarde."
        else "Nada encontrado."
        binding.emptyText.text = msg
        binding.emptyText.visibility = View.VISIBLE
        binding.emptyText.setOnClickListener {
            // Only the failure message reloads on tap; the listener is still set for "Nada
            // encontrado." but does nothing there.
            if (data == null) fragment.reload()
        }
    } else {
        binding.emptyText.visibility = View.GONE
    }
}

/*
 * Fetches the rating filter on the IO dispatcher and stores it on the fragment.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// --- List loaders ---

suspend fun loadList(fragment: ExploreFragment) {
    fragment.ratingFilter = withContext(Dispatchers.IO) { fetchRatingFilter() }
}

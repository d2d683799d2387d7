/*
 * One object serves two callbacks of the genre screen: an Int loads that page into the activity,
 * and a FavoriteItem opens its detail screen.
 */
package unnamed

import com.fenvonor.stream.ui.GenreActivity

/** Pagination bar clicks (kind 0) and poster clicks (kind 1) of the genre grid. */
class GenrePageListener(val activity: GenreActivity, val kind: Int = 0) : (Int) -> Unit, PosterListener {
    override fun invoke(page: Int) = activity.loadPage(page)

    override fun invoke(item: FavoriteItem) = openDetail(activity, item)
}

/*
 * Explore tab: ExploreBinding looks up the layout's views, ExploreFragment fills a three-column
 * poster grid page by page and builds genre and rating chips, and PageListener routes page and
 * poster clicks back. ratingFilter is shared state: restored at start, changed by the rating
 * chips, saved under "explore_rating" and sent with every page fetch. Genres load on their own
 * coroutine, so they can appear before or after the first page.
 */
package unnamed

import android.content.Intent
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvonor.stream.R
import com.fenvonor.stream.ui.GenreActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Views of layout fragment_explore. */
class ExploreBinding(val root: View) {
    /**
     * Each lookup runs at construction; an id missing from the layout fails here, since the
     * non-null property type rejects null.
     */
    val progress: ProgressBar = root.findViewById(R.id.progress)
    val recycler: RecyclerView = root.findViewById(R.id.recycler)
    val pageLabel: TextView = root.findViewById(R.id.pageLabel)
    val pagination: LinearLayout = root.findViewById(R.id.pagination)
    val emptyText: TextView = root.findViewById(R.id.emptyText)
    val genreList: LinearLayout = root.findViewById(R.id.genreList)
    val ratingBar: LinearLayout = root.findViewById(R.id.ratingBar)
}

/**
 * The explore tab: all titles page by page (loadPage), filtered by a minimum rating (restored by
 * loadList), and the genres, each opening GenreActivity.
 */
class ExploreFragment : BaseFragment() {
    lateinit var binding: ExploreBinding
    lateinit var adapter: PosterAdapter
    val items = ArrayList<FavoriteItem>()
    var currentPage = 1
    var lastPage = 1
    /** Minimum rating sent to the explorer endpoint; "" for all. */
    var ratingFilter = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = ExploreBinding(inflater.inflate(R.layout.fragment_explore, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View) {
        val density = Resources.getSystem().displayMetrics.density
        // Three columns after 52dp of margins: at 1080px wide and density 2.625, 52dp is 136px and
        // each item is (1080 − 136) / 3 = 314px.
        val itemWidth = (getResources().displayMetrics.widthPixels - (52 * density).toInt()) / 3
        adapter = PosterAdapter(items, itemWidth, 10, 14, PageListener(this, 1))
        binding.recycler.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recycler.adapter = adapter
        val scope = CoroutineUtils.scopeOf(requireActivity() as LifecycleOwner)
        // Order matters: the filter is restored before the chips mark their selection and before
        // page 1 is fetched with it.
        scope.launch {
            loadList(this@ExploreFragment)
            bindRatings()
            loadPage(1)
        }
        loadGenres()
    }

    private fun loadGenres() {
        CoroutineUtils.scopeOf(requireActivity() as LifecycleOwner).launch {
            // Any failure becomes null and leaves the genre row empty, which reload later notices
            // and retries.
            val genres = withContext(Dispatchers.IO) { runCatching { CineApi.fetchGenres() }.getOrNull() }
            genres?.forEach { bindGenre(it as GenreItem) }
        }
    }

    /**
     * Starts true, as both pages begin at 1.
     */
    fun hasMorePages() = currentPage <= lastPage

    /** Shows the spinner and loads page [page] with the current filter. */
    fun loadPage(page: Int) {
        binding.progress.visibility = View.VISIBLE
        binding.emptyText.visibility = View.GONE
        // The spinner shows at once; the two-argument loadPage does the fetch on the activity's
        // scope, so it stops with the activity.
        CoroutineUtils.scopeOf(requireActivity() as LifecycleOwner).launch { loadPage(this@ExploreFragment, page) }
    }

    /** Loads the page again, and the genres too when none are shown yet. */
    fun reload() {
        // An empty genre row means the earlier genre fetch failed or has not finished yet, so it
        // is started again.
        if (binding.genreList.childCount == 0) loadGenres()
        loadPage(currentPage)
    }

    private fun bindGenre(genre: GenreItem) {
        val chip = filterChip(binding.genreList, genre.name)
        chip.setOnClickListener {
            requireContext().startActivity(Intent(requireContext(), GenreActivity::class.java)
                .putExtra("title", genre.name).putExtra("genero", genre.id))
        }
    }

    private fun bindRatings() {
        binding.ratingBar.removeAllViews()
        // The chips are rebuilt on every change, so the selected state follows ratingFilter; ""
        // stands for no minimum.
        for ((value, label) in listOf("" to "Todas", "3" to "★ 3+", "4" to "★ 4+")) {
            val chip = filterChip(binding.ratingBar, label)
            chip.isSelected = value == ratingFilter
            chip.setOnClickListener {
                ratingFilter = value
                // Saved under the key that fetchRatingFilter reads.
                AppPrefs.sp.edit().putString("explore_rating", value).apply()
                bindRatings()
                // A new filter changes the page count, so paging restarts at 1.
                currentPage = 1
                lastPage = 1
                loadPage(1)
            }
        }
    }

    private fun filterChip(row: LinearLayout, label: String): TextView {
        // Inflated with the row as parent for its layout params but not attached, then added by
        // hand.
        val chip = LayoutInflater.from(requireContext()).inflate(R.layout.item_filter_chip, row, false) as TextView
        chip.text = label
        row.addView(chip)
        return chip
    }
}

/** Pagination bar clicks (kind 0) and poster clicks (kind 1) of the explore tab. */
class PageListener(val fragment: ExploreFragment, val kind: Int = 0) : (Int) -> Unit, PosterListener {
    /**
     * Both overloads work whatever kind holds: the Int one loads a page, the item one opens the
     * detail screen.
     */
    override fun invoke(page: Int) = fragment.loadPage(page)

    override fun invoke(item: FavoriteItem) = openDetail(fragment.requireContext(), item)
}

/** One explorer page with the fragment's filter; null when the fetch fails. */
fun fetchPage(fragment: ExploreFragment, page: Int): PageResult? = try {
    // Only the page and the fragment's rating filter vary; the other arguments are fixed.
    CineApi.fetchExplorerPage(0, page, "", "", fragment.ratingFilter)
} catch (e: Exception) {
    // Any exception, network or parsing, becomes null for the caller to handle.
    null
}

/** The minimum rating last chosen on the explore tab. */
fun fetchRatingFilter(): String = AppPrefs.sp.getString("explore_rating", "") ?: ""

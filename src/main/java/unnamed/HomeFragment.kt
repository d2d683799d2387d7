/*
 * Builds the home tab from two sources: the banners and rows of CineApi.fetchHome, kept in data,
 * and the in-progress list read from ProgressRepository on every bind. refresh fetches on the IO
 * dispatcher and then, back on the activity's scope, hides the spinner and calls bind. bind
 * redraws both containers from scratch, so it can run again whenever progress changes.
 * onCreateView must run first, since it sets the lateinit views that refresh and bind use.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvonor.stream.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ImageLoader.Companion.load

/** A home banner: [label] and "type · year" [subtitle] over the [image]; [kind] is the normalized type. */
class BannerItem(val id: Int, val image: String, val subtitle: String?, val label: String?, val kind: String?)

/** A home row of posters; [topTen] marks a "TOP 10" row. */
class HomeSection(val title: String, val items: List<FavoriteItem>, val topTen: Boolean)

class HomeData(val banners: List<BannerItem>, val sections: List<HomeSection>)

/**
 * The home tab: the banners and rows of CineApi.fetchHome, and the titles in progress
 * (ProgressRepository.loadInProgressItems) as a "continue watching" row on top.
 */
class HomeFragment : BaseFragment() {
    lateinit var banners: LinearLayout
    lateinit var sections: LinearLayout
    lateinit var progress: ProgressBar
    lateinit var empty: TextView
    /**
     * The last successful home; a failed refresh leaves it unchanged, so the screen keeps showing
     * the previous load.
     */
    var data: HomeData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val root = inflater.inflate(R.layout.fragment_home, container, false)
        banners = root.findViewById(R.id.banners)
        sections = root.findViewById(R.id.sections)
        progress = root.findViewById(R.id.homeProgress)
        empty = root.findViewById(R.id.homeEmpty)
        return root
    }

    override fun onViewCreated(view: View) {
        empty.setOnClickListener { refresh() }
        refresh()
    }

    /** Loads the home from the API; a failure shows the tap-to-reload message. */
    fun refresh() {
        progress.visibility = View.VISIBLE
        empty.visibility = View.GONE
        // The coroutine runs on the activity's scope, so it can finish after this fragment's view
        // is gone.
        CoroutineUtils.scopeOf(requireActivity() as LifecycleOwner).launch {
            // runCatching turns any exception into null, so a failed fetch and a null answer are
            // handled alike.
            val home = withContext(Dispatchers.IO) { runCatching { CineApi.fetchHome() }.getOrNull() }
            // A late result is dropped, even a good one, because the views are no longer on
            // screen.
            if (contentView == null) return@launch
            progress.visibility = View.GONE
            if (home != null) data = home
            // The tap-to-reload message shows only when no home has ever loaded; a failed reload
            // after a good one keeps the old rows.
            empty.visibility = if (data == null) View.VISIBLE else View.GONE
            // bind runs on failure too, so the continue-watching row still appears without a
            // network.
            bind()
        }
    }

    /** Shows the banners, the in-progress row and the rows; called again when progress changes. */
    fun bind() {
        if (contentView == null) return
        // Clearing both containers first makes a repeated bind rebuild the content rather than
        // append to it.
        banners.removeAllViews()
        sections.removeAllViews()
        val home = data
        home?.banners?.forEach { addBanner(it) }
        val inProgress = ProgressRepository.loadInProgressItems() as List<FavoriteItem>
        if (inProgress.isNotEmpty()) addRow(requireContext().getString(R.string.continue_watching), inProgress, false)
        home?.sections?.forEach { addRow(it.title, it.items, it.topTen) }
    }

    private fun addBanner(banner: BannerItem) {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.item_banner, banners, false)
        view.findViewById<ImageView>(R.id.bannerImage).load(banner.image, cornerRadius = 8)
        view.findViewById<TextView>(R.id.bannerLabel).text = banner.label ?: ""
        view.findViewById<TextView>(R.id.bannerSubtitle).text = banner.subtitle ?: ""
        view.setOnClickListener {
            // Only kind "filmes" counts as a movie; any other kind, null included, opens as a
            // series.
            openDetail(requireContext(), FavoriteItem(banner.id, banner.label ?: "", banner.image, null, null, banner.kind != "filmes", banner.kind))
        }
        banners.addView(view)
    }

    private fun addRow(title: String, items: List<FavoriteItem>, topTen: Boolean) {
        val density = getResources().displayMetrics.density
        val label = TextView(requireContext())
        label.text = title
        label.textSize = if (topTen) 20f else 16f
        label.setTextColor(if (topTen) 0xFFE50914.toInt() else Color.WHITE)
        // Sizes are in dp scaled by density: at density 2, 16 dp becomes 32 px.
        label.setPadding((16 * density).toInt(), (12 * density).toInt(), 0, (6 * density).toInt())
        sections.addView(label)
        val row = RecyclerView(requireContext())
        row.setPadding((16 * density).toInt(), 0, 0, 0)
        row.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        row.adapter = PosterAdapter(items, null, 10, 0) { openDetail(requireContext(), it) }
        sections.addView(row)
    }
}

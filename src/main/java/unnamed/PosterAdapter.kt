/*
 * Shows favorite items as poster cards in a RecyclerView, each with an image, an optional title, a
 * type badge and, for non-series items, a watch-progress bar. When a width is given, the adapter
 * fixes each card to that width with a 2:3 poster, and it adds end and bottom margins converted
 * from dp. ItemPosterBinding looks up a card's views once at inflation. A tap on a card passes
 * that card's item to the PosterListener.
 */
package unnamed

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvonor.stream.R
import unnamed.ImageLoader.Companion.load

class PosterAdapter(
    private var items: List<FavoriteItem>,
    private val itemWidth: Int? = null,
    private val endMarginDp: Int = 0,
    private val bottomMarginDp: Int = 0,
    private val onClick: PosterListener
) : RecyclerView.Adapter<PosterViewHolder>() {

    override fun getItemCount() = items.size

    fun setItems(list: List<FavoriteItem>) {
        items = list
        // Replacing the list redraws every row, because no diff is computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterViewHolder {
        val binding = ItemPosterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        itemWidth?.let {
            binding.root.layoutParams = (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply { width = it }
            // The poster height is 1.5 times the width; e.g. 200 px wide gives 300 px tall.
            binding.poster.layoutParams = binding.poster.layoutParams.apply { width = it; height = (it * 1.5f).toInt() }
        }
        if (endMarginDp > 0 || bottomMarginDp > 0) {
            (binding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                // Margins use the system display density, so 8 dp at density 2.0 becomes 16 px.
                marginEnd = (endMarginDp * Resources.getSystem().displayMetrics.density).toInt()
                bottomMargin = (bottomMarginDp * Resources.getSystem().displayMetrics.density).toInt()
            }
        }
        return PosterViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PosterViewHolder, position: Int) {
        val item = items[position]
        val b = holder.binding
        b.poster.load(item.poster, cornerRadius = 8)
        if (item.title.isNotEmpty()) { b.title.visibility = View.VISIBLE; b.title.text = item.title } else b.title.visibility = View.GONE
        val badge = when (item.type) { "animes" -> "ANIME"; "filmes" -> "FILME"; "series" -> "SÉRIE"; "doramas" -> "DORAMA"; "novelas" -> "NOVELA"; else -> null }
        if (badge != null) { b.badge.visibility = View.VISIBLE; b.badge.text = badge } else b.badge.visibility = View.GONE
        // Only non-series items look up saved progress, under "movie_" plus the id.
        val progressId = if (item.isSeries) null else "movie_${item.id}"
        val prog = progressId?.let { ProgressRepository.getProgress(it) }
        // Ratios at or below 0.01 hide the bar; a ratio of 0.456 shows as 45 percent.
        if (prog != null && prog.progressRatio > 0.01f) { b.progressBar.visibility = View.VISIBLE; b.progressBar.progress = (prog.progressRatio * 100).toInt() } else b.progressBar.visibility = View.GONE
        // Each bind sets a new listener, so a recycled card reports its current item.
        b.root.setOnClickListener { onClick(item) }
    }
}

/** A tap on a poster. */
fun interface PosterListener {
    operator fun invoke(item: FavoriteItem)
}

class PosterViewHolder(val binding: ItemPosterBinding) : RecyclerView.ViewHolder(binding.root)

/** The views of layout item_poster. */
class ItemPosterBinding(val root: LinearLayout, val poster: ImageView, val title: TextView, val badge: TextView, val progressBar: ProgressBar) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemPosterBinding {
            val root = inflater.inflate(R.layout.item_poster, parent, attach) as LinearLayout
            return ItemPosterBinding(root, root.findViewById(R.id.poster), root.findViewById(R.id.title),
                root.findViewById(R.id.badge), root.findViewById(R.id.progressBar))
        }
    }
}

/*
 * Fills the detail screen of a DetailActivity. The content is fetched on the IO dispatcher, and
 * the view work then resumes in the caller's coroutine context. When nothing is found, a toast is
 * shown and the activity finishes. Otherwise the details are stored on the activity and bound in
 * this order: title, images, a meta line, genre chips, synopsis, a two-column grid of info cards,
 * the favourite icon, click handlers and resume state. Being a suspend function type, an instance
 * can be run as a coroutine block; invoke only delegates to load.
 */
package unnamed

import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.fenvonor.stream.R
import com.fenvonor.stream.databinding.ItemInfoCardBinding
import com.fenvonor.stream.ui.DetailActivity
import com.google.android.material.chip.Chip
import unnamed.ImageLoader.Companion.load
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

class DetailContentLoader(private val activity: DetailActivity) : suspend (CoroutineScope) -> Unit {
    constructor(activity: DetailActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        with(activity) {
            // Only the fetch leaves the caller's context; every binding below runs after
            // withContext returns.
            val details = withContext(Dispatchers.IO) {
                LoadContentBlock(activity)
            }

            // The spinner is hidden before the null check, so it disappears whether or not content
            // was found.
            binding.detailProgress.visibility = View.GONE

            if (details == null) {
                Toast.makeText(this, "Conteúdo não disponível", Toast.LENGTH_SHORT).show()
                finish()
                return
            }

            this.details = details

            binding.title.text = details.title

            // Poster and backdrop
            binding.poster.load(details.poster, 8)
            // An empty backdrop string falls back to the poster image.
            binding.backdrop.load(details.backdrop.ifEmpty { details.poster })

            // Subtitle line
            val metaParts = mutableListOf<String>()
            // Parts are joined with a spaced dot and the rating is appended after a star. For
            // example, a series from 2021 with 3 seasons rated 8.1 gives "2021  ·  Série  ·  3
            // temp.   ★ 8.1". A movie with no year gives just "Filme". A null seasonCount counts
            // as 0.
            if (details.year.isNotEmpty()) metaParts.add(details.year)
            metaParts.add(if (details.isMovie) "Filme" else "Série")
            if (!details.isMovie && (details.seasonCount ?: 0) > 0) metaParts.add("${details.seasonCount} temp.")
            var metaLine = metaParts.joinToString("  ·  ")
            details.rating?.let { metaLine = metaLine + "   ★ " + it }
            binding.meta.text = metaLine

            // Genre chips
            binding.genreChips.removeAllViews()
            // Chips are cleared first, so binding again does not duplicate them. Each genre
            // becomes one non-interactive chip with a dark fill and white text.
            for (genre in details.genres) {
                val chip = Chip(this, null).apply {
                    text = genre
                    isClickable = false
                    isCheckable = false
                    chipBackgroundColor = ColorStateList.valueOf(0xFF1C1C1C.toInt())
                    setTextColor(0xFFFFFFFF.toInt())
                    chipStrokeWidth = 0f
                    textSize = 14f
                }
                binding.genreChips.addView(chip)
            }

            // Synopsis
            val overview = details.overview.ifEmpty { "Sem sinopse disponível." }
            binding.synopsis.text = overview
            // The length test uses the raw overview, so the placeholder text never shows "ver
            // mais".
            binding.verMais.visibility = if (details.overview.length > 120) View.VISIBLE else View.GONE

            // Info cards in a 2-column grid
            binding.infoCards.removeAllViews()
            // Holds one to three cards. Views is added only when present and non-empty, Tipo is
            // always added, and Temporadas is added only for series with seasonCount above 0.
            val infoItems = mutableListOf<InfoItem>()
            details.views?.takeIf { it.isNotEmpty() }?.let {
                infoItems.add(InfoItem(R.drawable.ic_eye, "Views", it))
            }
            infoItems.add(InfoItem(
                if (details.isMovie) R.drawable.ic_local_movies else R.drawable.ic_tv,
                "Tipo",
                if (details.isMovie) "Filme" else "Série"
            ))
            if (!details.isMovie && (details.seasonCount ?: 0) > 0) {
                infoItems.add(InfoItem(R.drawable.ic_layers, "Temporadas", details.seasonCount.toString()))
            }
            var index = 0
            // Cards are placed two per row. With 3 items, row one holds items 0 and 1. Row two
            // holds item 2 plus an empty weight-1 spacer, so the lone card keeps half the width.
            while (index < infoItems.size) {
                val row = LinearLayout(this).apply {
                    orientation = LinearLayout.HORIZONTAL
                }
                for (col in 0 until 2) {
                    val itemIndex = index + col
                    if (itemIndex < infoItems.size) {
                        val item = infoItems[itemIndex]
                        val card = ItemInfoCardBinding.inflate(layoutInflater, row, false)
                        card.icon.setImageResource(item.icon)
                        card.label.text = item.label
                        card.value.text = item.value
                        // Zero width with weight 1 splits the row evenly. The 6dp margins on the
                        // inner sides make a 12dp gap, converted with the system density, for
                        // example 12px each at density 2.0.
                        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                        if (col == 0) {
                            params.marginEnd = (6 * Resources.getSystem().displayMetrics.density).toInt()
                        } else {
                            params.marginStart = (6 * Resources.getSystem().displayMetrics.density).toInt()
                        }
                        row.addView(card.root, params)
                    } else {
                        row.addView(View(this), LinearLayout.LayoutParams(
                            0,
                            1,
                            1f
                        ))
                    }
                }
                binding.infoCards.addView(row, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { topMargin = ((if (index == 0) 0 else 12) * Resources.getSystem().displayMetrics.density).toInt() })
                index += 2
            }

            refreshFavoriteIcon()

            // Button handlers
            val handler = DetailClickListener(details, this)
            binding.btnFav.setOnClickListener(handler)
            binding.btnFavTop.setOnClickListener(handler)

            bindResume(details)
        }
    }
}

/** The post for the screen's id: the kind of its typeSlug first, then series or movies first as isSeries says. */
fun LoadContentBlock(activity: DetailActivity): ContentDetails? =
    CineApi.fetchFirstPost(activity.mediaId, activity.typeSlug, activity.isSeries)

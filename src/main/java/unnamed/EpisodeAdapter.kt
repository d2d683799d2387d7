/*
 * Builds episode rows in code, binds each to an EpisodeItem, and routes clicks to
 * EpisodeSelectAction, which maps the picked episode back to an index in the player's list and
 * plays it. The current episode is matched by id, not by position.
 */
package unnamed

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvonor.stream.player.PlayerActivity

/** The player panel's episode rows ("E3 · Title"); the current one is highlighted with its progress. */
class EpisodeAdapter(val items: List<EpisodeItem>, val currentId: Int, val progress: Float, val onSelect: EpisodeSelectAction) :
    RecyclerView.Adapter<EpisodeAdapter.Holder>() {

    class Holder(val row: LinearLayout, val title: TextView, val bar: ProgressBar) : RecyclerView.ViewHolder(row)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val ctx = parent.context
        // 10dp in pixels, e.g. 30px at density 3.0.
        val pad = (10 * ctx.resources.displayMetrics.density).toInt()
        val row = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        val title = TextView(ctx).apply { gravity = Gravity.CENTER_VERTICAL }
        // A max of 100 matches progress taken as a fraction and scaled by 100 in binding.
        val bar = ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        row.addView(title)
        row.addView(bar)
        return Holder(row, title, bar)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val ep = items[position]
        val current = ep.id == currentId
        holder.title.text = "E${ep.number} · ${ep.title}"
        holder.title.setTextColor(if (current) Color.rgb(229, 9, 20) else Color.WHITE)
        holder.bar.visibility = if (current) View.VISIBLE else View.GONE
        // Set on every row but visible only on the current one; 0.425 gives 42, as toInt
        // truncates.
        holder.bar.progress = (progress * 100).toInt()
        holder.row.setOnClickListener { onSelect.invoke(ep) }
    }
}

/** Episode picked in the player panel (kind 0): plays it, switching the list to its season when needed. */
class EpisodeSelectAction(val activity: PlayerActivity, val kind: Int) {
    fun invoke(ep: EpisodeItem) {
        // The panel may show a season other than the one playing, so a miss here switches the
        // playing list to currentFiltered and searches again.
        var idx = activity.episodes.indexOfFirst { it.id == ep.id }
        if (idx < 0) {
            activity.episodes = activity.currentFiltered
            idx = activity.episodes.indexOfFirst { it.id == ep.id }
        }
        activity.playEpisode(idx)
    }
}

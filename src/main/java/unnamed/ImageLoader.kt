/*
 * Both helpers live on the companion and need no instance; the instance only keeps its Context.
 */
package unnamed

import android.view.View
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide

/** Image and pagination-bar helpers of the screens; an instance is the DI graph's loader for one context. */
class ImageLoader(val context: Context) {
    companion object {
        /** Loads a poster or backdrop URL into the view, its corners rounded by [cornerRadius] dp. */
        @JvmStatic
        fun ImageView.load(url: String?, cornerRadius: Int = 0) {
            // cornerRadius is in dp, so 8 dp at density 3 gives 24 px.
            Glide.with(this).load(url).roundedCorners((cornerRadius * resources.displayMetrics.density).toInt()).into(this)
        }

        /**
         * Fills a pagination bar: "‹", up to five page numbers around [current] and "›"; a tap hands the
         * page to [onPage]. Hidden when there is a single page.
         */
        @JvmStatic
        fun setupPagination(bar: LinearLayout, current: Int, last: Int, onPage: (Int) -> Unit) {
            bar.removeAllViews()
            // With last 0 or 1 the bar ends up cleared and hidden.
            bar.visibility = if (last > 1) View.VISIBLE else View.GONE
            if (last <= 1) return
            // The five-page window starts two before current, but never past last - 4 and never
            // below 1. With last 10, current 1 gives 1..5, current 6 gives 4..8 and current 10
            // gives 6..10; with last 3 the loop stops at 3.
            val first = maxOf(1, minOf(current - 2, last - 4))
            val pages = mutableListOf<Pair<String, Int>>()
            // Infix to binds more loosely than minus, so this is the pair ("‹", current - 1).
            if (current > 1) pages.add("‹" to current - 1)
            for (page in first..minOf(last, first + 4)) pages.add(page.toString() to page)
            if (current < last) pages.add("›" to current + 1)
            val pad = (10 * bar.resources.displayMetrics.density).toInt()
            for ((label, page) in pages) {
                bar.addView(TextView(bar.context).apply {
                    text = label
                    setPadding(pad, pad / 2, pad, pad / 2)
                    // The arrows point to current ± 1, so only the current page number gets the
                    // highlight colour.
                    setTextColor(if (page == current) 0xFFE50914.toInt() else 0xFFFFFFFF.toInt())
                    setOnClickListener { onPage(page) }
                })
            }
        }
    }
}

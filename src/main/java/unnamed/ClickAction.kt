/*
 * One listener class for the player screen's buttons: kind, fixed at construction, picks the
 * branch, and each branch reads or calls PlayerActivity state and methods. An unknown kind does
 * nothing.
 */
package unnamed

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.media3.ui.PlayerView
import com.fenvonor.stream.player.PlayerActivity

/**
 * The player screen's click listeners, merged: 0 retry, 1 next episode, 2 episode panel, 3 switch
 * server, 4 report a problem, 5 close the panel, 6 back, 7 speed, 8 fullscreen (fit/zoom), 9 rewind,
 * 10 forward.
 */
class ClickAction(val activity: PlayerActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val a = activity
        when (kind) {
            0 -> a.showLoading()
            // Plays the following index; what happens past the last episode is left to
            // playEpisode.
            1 -> a.playEpisode(a.epIndex + 1)
            2 -> {
                val row = a.binding.epPanelSeasons
                // The chips are rebuilt on every opening, so clearing first keeps them from piling
                // up.
                row.removeAllViews()
                // 12dp in pixels: at density 2.0 this gives 24px on the sides and 12px top and
                // bottom.
                val pad = (12 * a.resources.displayMetrics.density).toInt()
                a.seasonItems.forEachIndexed { i, season ->
                    row.addView(TextView(a).apply {
                        text = season.name
                        setPadding(pad, pad / 2, pad, pad / 2)
                        setOnClickListener { a.selectedChip = i; a.refreshChipStyles(); a.setupSeasonList(i) }
                    })
                }
                a.refreshChipStyles()
                // Lists the season that selectedChip points at, which a chip click also updates.
                a.setupSeasonList(a.selectedChip)
                a.binding.epPanel.visibility = View.VISIBLE
            }
            3 -> {
                val count = a.serverGroups?.servers?.size ?: 0
                if (count > 0) {
                    // Wraps around: with 3 servers, slot 2 moves to 0 and the toast reads
                    // "Servidor 1". With no server groups the slot stays, but tryNextServer still
                    // runs.
                    a.serverSlot = (a.serverSlot + 1) % count
                    Toast.makeText(a, "Servidor ${a.serverSlot + 1}", Toast.LENGTH_SHORT).show()
                }
                a.tryNextServer()
            }
            4 -> {
                val reasons = arrayOf("Vídeo não carrega", "Áudio ou legenda com problema", "Episódio errado", "Outro problema")
                // E.g. "Title · id 77 · T2:E5 · servidor 1 · <error text>"; movies leave out the
                // season and episode part.
                val details = "${a.mediaTitle} · id ${a.playableId}" + (if (a.isMovie) "" else " · T${a.seasonNum}:E${a.episodeNum}") +
                    " · servidor ${a.serverSlot + 1} · ${a.binding.errorDetail.text}"
                AlertDialog.Builder(a).setTitle("Relatar problema")
                    .setItems(reasons) { _, which ->
                        CoroutineUtils.launch(CoroutineUtils.scopeOf(a), null, SendReportTask(a, reasons[which], details, null), 3)
                    }
                    .setNegativeButton("Cancelar", null)
                    .show()
            }
            5 -> a.hideEpisodePanel()
            6 -> a.finish()
            7 -> {
                val player = a.player ?: return
                val speeds = floatArrayOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)
                // indexOfFirst gives -1 for a speed not in the list, so it restarts at 0.5x; from
                // 2x the modulo also wraps to 0.5x, and 1x goes to 1.25x.
                val next = speeds[(speeds.indexOfFirst { it == player.playbackSpeed } + 1) % speeds.size]
                player.setSpeed(next)
                Toast.makeText(a, "Velocidade ${next}x", Toast.LENGTH_SHORT).show()
            }
            // Any mode other than zoom switches to zoom, so the first press from fit zooms.
            8 -> a.binding.playerView.resizeMode =
                if (a.binding.playerView.resizeMode == PlayerView.RESIZE_MODE_ZOOM) PlayerView.RESIZE_MODE_FIT else PlayerView.RESIZE_MODE_ZOOM
            9 -> a.player?.seekBack()
            10 -> a.player?.seekForward()
        }
    }
}

/*
 * Season and episode browser. onCreate reads the series id, title and poster from the intent,
 * fetches the seasons off the main thread, adds one tab per season and loads the first. loadSeason
 * fetches that season's episodes into the shared episodes field. showEpisodes then rebuilds the
 * rows from it, taking watched and progress marks from ProgressRepository. A tapped row opens the
 * player with the whole episode list and its index.
 */
package com.fenvonor.stream.ui

import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.fenvonor.stream.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseActivity
import unnamed.CineApi
import unnamed.EpisodeItem
import unnamed.ProgressRepository
import unnamed.Season

/** A series' seasons and the episodes of the chosen one, with watched marks and progress. */
class EpisodesActivity : BaseActivity() {
    var mediaId = 0
    var seriesTitle = ""
    var poster = ""
    var episodes: List<EpisodeItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_episodes)
        // A missing extra leaves mediaId at 0, and that 0 is still sent to the API.
        mediaId = intent.getIntExtra("mediaId", 0)
        seriesTitle = intent.getStringExtra("title") ?: ""
        poster = intent.getStringExtra("poster") ?: ""
        findViewById<TextView>(R.id.screenTitle).text = seriesTitle
        lifecycleScope.launch {
            val seasons = withContext(Dispatchers.IO) {
                // runCatching turns a network or parse failure into null; that, or a null post,
                // ends as an empty list and the no-seasons message.
                runCatching { CineApi.fetchFirstPost(mediaId, null, true)?.seasons }.getOrNull()
            } ?: emptyList()
            val tabs = findViewById<LinearLayout>(R.id.seasonTabs)
            for (season in seasons) {
                tabs.addView(Button(this@EpisodesActivity).apply {
                    // Tabs are labelled from the season number, not the list position, e.g. T2 for
                    // season 2 even if it comes first.
                    text = "T${season.number}"
                    setOnClickListener { loadSeason(season) }
                })
            }
            if (seasons.isEmpty()) findViewById<TextView>(R.id.emptyText).text = "Nenhuma temporada disponível"
            else loadSeason(seasons[0])
        }
    }

    fun loadSeason(season: Season) {
        // episodes is assigned on the main thread after the IO fetch returns, so showEpisodes
        // reads the freshly fetched list.
        lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            episodes = withContext(Dispatchers.IO) { CineApi.fetchEpisodes(season.id, season.number) as List<EpisodeItem> }
            showEpisodes(season)
        }
    }

    /** One row per episode: number and title, a check when watched, else the stored progress. */
    fun showEpisodes(season: Season) {
        val list = findViewById<LinearLayout>(R.id.episodeList)
        // Clearing first stops rows of a previously chosen season from piling up.
        list.removeAllViews()
        // The empty string blanks the message once episodes exist, including one left over from
        // the season fetch.
        findViewById<TextView>(R.id.emptyText).text = if (episodes.isEmpty()) "Nenhum episódio disponível" else ""
        val watched = ProgressRepository.loadWatchedEpisodes()
        val progress = ProgressRepository.loadProgressMap()
        episodes.forEachIndexed { index, episode ->
            val entry = progress.optJSONObject("ep_${episode.id}")?.let { ProgressRepository.parseProgress(it) }
            // Watched wins over progress. A ratio of 0.426 shows as " · 42%" because toInt
            // truncates, while a watched episode shows only the check.
            val mark = when {
                watched.contains(episode.id.toString()) -> " ✓"
                entry != null -> " · ${(entry.progressRatio * 100).toInt()}%"
                else -> ""
            }
            list.addView(TextView(this).apply {
                text = "E${episode.number} · ${episode.title}$mark"
                setTextColor(Color.WHITE)
                setPadding(0, 24, 0, 24)
                setOnClickListener {
                    // The full list and this row's index go to the player, with the resume
                    // position read at tap time; poster is passed for two parameters.
                    startActivity(CineApi.buildPlayerIntent(this@EpisodesActivity, episode.id, seriesTitle, poster,
                        poster, mediaId, season.number, episode.number, episode.title, episodes, index,
                        ProgressRepository.getResumePosition("ep_${episode.id}")))
                }
            })
        }
    }
}

/*
 * Source picker. It reads the playable id, movie flag and title from the intent, fetches the media
 * on IO and, if there are sources, adds one button per server plus download and cast actions. A
 * server button reuses this screen's intent to open PlayerActivity with the chosen slot. Download
 * and cast each check and set a shared in-progress flag, so a tap is ignored while that flag is
 * set.
 */
package com.fenvonor.stream.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.fenvonor.stream.R
import com.fenvonor.stream.player.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseActivity
import unnamed.CastCheckCoroutine
import unnamed.CineApi
import unnamed.CoroutineUtils
import unnamed.DownloadStartCoroutine
import unnamed.ScriptBridge
import unnamed.ServerList
import unnamed.fetchMedia

/**
 * Player selection for a movie or episode: each server plays in the app's player; the title can
 * also be downloaded through 1DM or cast to the TV.
 */
class PlayerSelectActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_select)
        val playableId = intent.getIntExtra("playableId", 0)
        // A missing extra means a movie.
        val isMovie = intent.getBooleanExtra("isMovie", true)
        val title = intent.getStringExtra("title") ?: ""
        findViewById<TextView>(R.id.screenTitle).text = title
        lifecycleScope.launch {
            val media = withContext(Dispatchers.IO) { fetchMedia(playableId, isMovie) }
            // No media and no sources share one message, and no buttons are added.
            if (media == null || media.sources.isEmpty()) {
                findViewById<TextView>(R.id.emptyText).text = "Nenhuma fonte disponível para este conteúdo."
                return@launch
            }
            val servers = findViewById<LinearLayout>(R.id.serverButtons)
            // Only the number of servers matters here; slot 0 is labelled "Servidor 1".
            ServerList(media.sources).servers.forEachIndexed { slot, _ ->
                servers.addView(button("Servidor ${slot + 1}") {
                    // Copying the intent carries playableId, isMovie and title to the player as
                    // extras.
                    startActivity(Intent(intent).setClass(this@PlayerSelectActivity, PlayerActivity::class.java)
                        .putExtra("serverSlot", slot))
                })
            }
            val actions = findViewById<LinearLayout>(R.id.actionButtons)
            actions.addView(button("Baixar") {
                // The flag is set before the coroutine is launched, so a second tap before it
                // starts finds it set.
                if (!CineApi.downloadInProgress) {
                    CineApi.downloadInProgress = true
                    CoroutineUtils.launch(lifecycleScope, null,
                        DownloadStartCoroutine(this@PlayerSelectActivity, title, playableId, isMovie, null), 0)
                }
            })
            actions.addView(button("Transmitir na TV") {
                if (!ScriptBridge.castInProgress) {
                    ScriptBridge.castInProgress = true
                    CoroutineUtils.launch(lifecycleScope, null,
                        CastCheckCoroutine(this@PlayerSelectActivity, title, media.subtitle, playableId, isMovie, null), 0)
                }
            })
        }
    }

    /**
     * Shared factory for the dynamically added server and action buttons.
     */
    private fun button(label: String, onClick: () -> Unit) =
        Button(this).apply {
            text = label
            setOnClickListener { onClick() }
        }
}

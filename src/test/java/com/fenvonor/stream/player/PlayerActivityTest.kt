/*
 * Drives PlayerActivity end to end under Robolectric. Each test launches it with intent extras
 * describing a movie, an episode or a local file, and waits on the main looper until the player is
 * ready or the error box shows. It then checks position, server switching, the episode panel,
 * gestures, saved progress and error reports. ApiServerRule supplies a fresh catalogue per test,
 * sources() rewrites its server list before launch to force failures, and progress is read back
 * through ProgressRepository.
 */
package com.fenvonor.stream.player

import com.fenvonor.stream.ApiServerRule
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.media3.ui.PlayerView
import com.fenvonor.stream.R
import java.io.File
import java.time.Duration
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import unnamed.FavoriteItem
import unnamed.ProgressRepository

/** The player screen against the API stand-in and the stand-in engine. */
@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    @get:Rule val api = ApiServerRule()
    private val server get() = api.server

    /**
     * Moves only Robolectric's clock; the local waitUntil adds the short real sleeps.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Same as the shared waitUntil, but in 50 ms looper steps.
     */
    private fun waitUntil(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle(50)
            Thread.sleep(5)
        }
    }

    /**
     * setup() takes the activity through create, start and resume; the extras lambda runs on an
     * intent that already targets PlayerActivity.
     */
    private fun launch(extras: Intent.() -> Unit): ActivityController<PlayerActivity> =
        Robolectric.buildActivity(PlayerActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).apply(extras)).setup()

    private fun movie(resumeMs: Long = 0L) = launch {
        putExtra("playableId", 1).putExtra("title", "O Farol Distante").putExtra("resumeMs", resumeMs)
    }

    /**
     * epIndex -1 gives the episode no place in the list, which hides the next button.
     */
    private fun episode(id: Int, num: Int, mediaId: Int = 6, json: String? = null, epIndex: Int = -1) = launch {
        putExtra("playableId", id).putExtra("isMovie", false).putExtra("mediaId", mediaId).putExtra("title", "Cidade de Vidro")
            .putExtra("seasonNum", 1).putExtra("episodeNum", num).putExtra("episodeTitle", "A Cúpula")
            .putExtra("episodesJson", json).putExtra("epIndex", epIndex)
    }

    /**
     * Readiness is a snapshot state equal to 3, the value every test polls for before it touches
     * playback.
     */
    private fun ready(a: PlayerActivity) = a.player!!.snapshot.state == 3
    /**
     * Controller buttons live inside the PlayerView's own layout, so they are looked up there
     * rather than on the activity.
     */
    private fun control(a: PlayerActivity, id: Int) = a.binding.playerView.findViewById<View>(id)
    /**
     * Replaces the catalogue's source list: every entry becomes DUB and M3U8 with the given path,
     * and the {id} placeholder is left for the server to fill. Only activities launched afterwards
     * see the change.
     */
    private fun sources(vararg paths: String) = server.catalogue.put("sources",
        JSONArray(paths.map { org.json.JSONObject().put("lang", "DUB").put("type", "M3U8").put("path", it) }))

    @Test
    fun startResolvesServersAndResumesOrPlaysLocalFile() {
        val a = movie(resumeMs = 60_000L).get()
        waitUntil { ready(a) }
        val p = a.player!!
        // The default catalogue offers three servers, and slot 0 is tried first.
        assertEquals(3, a.serverGroups!!.servers.size)
        assertEquals(0, a.serverSlot)
        assertEquals(5_400_000L, p.duration()) // the playlist's #EXTINF sum
        // A 60 s resume, with up to 2 s of slack for playback while waiting for readiness.
        assertTrue(p.currentPosition() in 60_000L..62_000L)
        assertTrue(p.isPlayWhenReady())
        // The resume position is cleared once it has been applied.
        assertEquals(0L, a.resumeMs)
        assertEquals(View.GONE, a.binding.loadingSpin.visibility)
        assertEquals("O Farol Distante", (control(a, R.id.pc_title) as TextView).text.toString())

        // A resume of 3 s or less starts from the beginning.
        val b = movie(resumeMs = 3_000L).get()
        waitUntil { ready(b) }
        assertTrue(b.player!!.currentPosition() < 2_000L)

        val file = File.createTempFile("local", ".m3u8")
        // Two segments of 4.5 s and 5.5 s, so the expected duration is 10_000 ms.
        file.writeText("#EXTM3U\n#EXTINF:4.5,\na.ts\n#EXTINF:5.5,\nb.ts\n#EXT-X-ENDLIST\n")
        val local = launch { putExtra("playableId", 1).putExtra("localUri", Uri.fromFile(file).toString()) }.get()
        // A local file is ready straight after setup, with no waiting.
        assertTrue(ready(local))
        assertEquals(10_000L, local.player!!.duration())
        // No server lookup happens for a local URI.
        assertNull(local.serverGroups)
        assertEquals(View.GONE, local.binding.loadingSpin.visibility)
    }

    @Test
    fun errorsAdvanceThroughServersThenOfferSwitchAndRetry() {
        // The first server answers 404 and the second serves an MP4, so playback must fall through
        // to slot 1.
        sources("/media/{id}/missing.m3u8", "/media/{id}/video.mp4")
        val a = movie().get()
        waitUntil { ready(a) }
        assertEquals(1, a.serverSlot) // the first server failed, the second plays
        assertEquals(5_400_000L, a.player!!.duration()) // read from the MP4's mvhd

        // Both servers fail now; after the last one the error box shows instead of trying again.
        sources("/media/{id}/missing.m3u8", "/media/{id}/gone.mp4")
        val b = movie().get()
        waitUntil { b.binding.errorBox.visibility == View.VISIBLE }
        assertEquals(1, b.serverSlot)
        // The detail shown is the HTTP failure of the last server tried.
        assertEquals("Response code: 404", b.binding.errorDetail.text.toString())
        assertEquals(View.VISIBLE, b.binding.btnSwitchServer.visibility)
        // The player controller is switched off while the error box is up.
        assertFalse(b.binding.playerView.useController)
        b.binding.btnSwitchServer.performClick() // wraps to the first server, which fails on to the second again
        assertEquals("Servidor 1", ShadowToast.getTextOfLatestToast()) // the failures may come back before the click returns
        waitUntil { b.binding.errorBox.visibility == View.VISIBLE }
        assertEquals(1, b.serverSlot)

        // With a single server the error shows at once, without a switch button; retry loads again.
        sources("/media/{id}/missing.m3u8")
        val c = movie().get()
        waitUntil { c.binding.errorBox.visibility == View.VISIBLE }
        assertEquals(View.GONE, c.binding.btnSwitchServer.visibility)
        // The source list changes before the click, so the retry's fresh lookup finds a playable
        // playlist.
        sources("/media/{id}/index.m3u8")
        c.binding.btnRetry.performClick()
        waitUntil { ready(c) }
        assertEquals(View.GONE, c.binding.errorBox.visibility)
    }

    @Test
    fun episodePanelLoadsSeasonsAndPlaysPickedEpisode() {
        val a = episode(611, 1).get()
        // Waits for the season 1 list to load as well as for the player.
        waitUntil { a.episodes.size == 3 && ready(a) }
        assertEquals(0, a.epIndex)
        assertEquals(2, a.seasonItems.size)
        assertEquals("T1:E1 · A Cúpula", (control(a, R.id.pc_subtitle) as TextView).text.toString())
        // Next moves one place along the list: epIndex 0 to 1, and playable 611 to 612.
        control(a, R.id.pc_next).performClick()
        assertEquals(612, a.playableId)
        assertEquals(1, a.epIndex)
        waitUntil { ready(a) }

        control(a, R.id.pc_eplist).performClick()
        assertEquals(View.VISIBLE, a.binding.epPanel.visibility)
        assertEquals(2, a.binding.epPanelSeasons.childCount)
        // The panel's episode list loads in the background, so the test waits for it before
        // switching season.
        waitUntil { a.episodeAdapter?.items?.size == 3 }
        // The second season chip selects season 2, whose first episode is 621.
        a.binding.epPanelSeasons.getChildAt(1).performClick()
        assertEquals(1, a.selectedChip)
        waitUntil { a.episodeAdapter?.items?.firstOrNull()?.id == 621 }
        // Picking the second row plays 622 and replaces the episode list with the two entries of
        // season 2.
        a.binding.epPanelList.getChildAt(1).performClick()
        assertEquals(622, a.playableId)
        assertEquals(listOf(621, 622), a.episodes.map { it.id })
        assertEquals(2, a.seasonNum)
        assertEquals(View.GONE, a.binding.epPanel.visibility)
        assertEquals(View.GONE, control(a, R.id.pc_next).visibility) // last of the season

        control(a, R.id.pc_eplist).performClick()
        // With the panel open, back closes the panel and leaves the activity running.
        a.onBackPressed()
        assertEquals(View.GONE, a.binding.epPanel.visibility)
        assertFalse(a.isFinishing)
    }

    @Test
    fun episodeExtrasAndNextButtonRule() {
        // Entries may omit season, title and poster, and an empty poster string is read back as
        // null.
        val json = """[{"id":611,"season":1,"num":1,"title":"A","poster":""},{"id":612,"num":2},{"id":613,"num":3}]"""
        val a = episode(611, 1, mediaId = 0, json = json, epIndex = 1).get()
        assertEquals(listOf(611, 612, 613), a.episodes.map { it.id })
        assertNull(a.episodes[0].poster)
        val next = control(a, R.id.pc_next)
        // epIndex 1 of three entries has a following episode, while 2 is the last and -1 has no
        // position, so both of those hide next.
        assertEquals(View.VISIBLE, next.visibility)
        a.epIndex = 2
        a.refreshControllerInfo()
        assertEquals(View.GONE, next.visibility)
        a.epIndex = -1
        a.refreshControllerInfo()
        assertEquals(View.GONE, next.visibility)

        // One entry without "id" empties the whole list.
        val bad = episode(611, 1, mediaId = 0, json = """[{"id":611,"num":1},{"num":2}]""", epIndex = 0).get()
        assertTrue(bad.episodes.isEmpty())
        assertEquals(View.GONE, control(bad, R.id.pc_next).visibility)
        val film = movie().get()
        assertEquals(View.GONE, control(film, R.id.pc_next).visibility)
        assertEquals(View.GONE, control(film, R.id.pc_eplist).visibility)
    }

    @Test
    fun controlsAndGestures() {
        val a = movie(resumeMs = 60_000L).get()
        waitUntil { ready(a) }
        val p = a.player!!
        val before = p.currentPosition()
        // Forward skips 10 s; the 500 ms slack covers playback that continues during the click.
        control(a, R.id.pc_ffwd).performClick()
        assertTrue(p.currentPosition() - before in 10_000L..10_500L)
        // After one forward and two rewinds (+10 s, -20 s), the position ends about 10 s before
        // the starting point. Playback during the clicks can shrink that gap by up to 500 ms.
        control(a, R.id.pc_rew).performClick()
        control(a, R.id.pc_rew).performClick()
        assertTrue(before - p.currentPosition() in 9_500L..10_000L)
        control(a, R.id.pc_speed).performClick()
        assertEquals(1.25f, p.playbackSpeed)
        control(a, R.id.pc_fullscreen).performClick()
        assertEquals(PlayerView.RESIZE_MODE_ZOOM, a.binding.playerView.resizeMode)

        // An upward drag on the right half raises the volume and shows it in the HUD for 700 ms.
        val view = a.binding.playerView
        // Three quarters of the width lies in the right half, where vertical drags set the volume.
        val x = view.width * 0.75f
        val volume = a.volumeLevel
        val t = SystemClock.uptimeMillis()
        // Down at 80 % of the height, then two moves up to 60 % and 40 % within 40 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.height * 0.8f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, view.height * 0.6f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, view.height * 0.4f, 0))
        assertTrue(a.volumeLevel > volume)
        assertEquals(View.VISIBLE, a.binding.hud.visibility)
        // The HUD shows the level as a whole percentage; for example, 0.6 becomes 60%.
        assertEquals("${(a.volumeLevel * 100).toInt()}%", a.binding.hud.text.toString())
        // 800 ms is past the 700 ms HUD timeout.
        idle(800)
        assertEquals(View.GONE, a.binding.hud.visibility)

        control(a, R.id.pc_back).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun playPauseButtonPausesAndResumes() {
        val a = movie().get()
        waitUntil { ready(a) }
        val p = a.player!!
        val button = control(a, R.id.exo_play_pause)
        button.performClick()
        // After the first click, both the player flag and the button's activated state must be
        // off.
        assertFalse(p.isPlayWhenReady() || button.isActivated)
        val paused = p.currentPosition()
        // Five seconds of looper time while paused must not move the position.
        idle(5_000)
        assertEquals(paused, p.currentPosition())
        button.performClick()
        assertTrue(p.isPlayWhenReady() && button.isActivated)
        idle(5_000)
        // Resuming for 5 s advances the position by 5 s, with 500 ms of slack.
        assertTrue(p.currentPosition() - paused in 5_000L..5_500L)
    }

    @Test
    fun progressIsSavedOnPauseAndEpisodeSwitchAndReadBack() {
        val c = movie()
        val a = c.get()
        waitUntil { ready(a) }
        // 30 s of playback, then pause() triggers the first save, under the key movie_1.
        idle(30_000)
        c.pause()
        assertFalse(a.player!!.isPlayWhenReady())
        val saved = ProgressRepository.getProgress("movie_1")
        assertTrue(saved.positionMs in 30_000L..32_000L)
        assertEquals(5_400_000L, saved.durationMs)
        val engine = a.player!!.engine
        c.stop().destroy() // saves once more, then releases the engine
        assertNull(a.player)
        assertTrue(engine.released)

        // Plants a saved record for ep_612 holding 120_000 ms before the series is opened.
        val stored = ProgressRepository.loadProgressMap()
        stored.put("ep_612", ProgressRepository.progressToJson(FavoriteItem(6, "Cidade de Vidro", "", "", true, 612, 1, 2,
            "Reflexos", 120_000L, 2_400_000L, System.currentTimeMillis())))
        ProgressRepository.saveProgressMap(stored)
        val e = episode(611, 1).get()
        waitUntil { e.episodes.size == 3 && ready(e) }
        idle(5_000)
        // Switching to index 1 first saves the progress of 611, then loads 612 and takes its
        // stored 120 s as the resume point.
        e.playEpisode(1)
        assertTrue(ProgressRepository.getProgress("ep_611").positionMs >= 5_000L) // saved under the old episode
        assertEquals(120_000L, e.resumeMs)
        waitUntil { ready(e) }
        assertTrue(e.player!!.currentPosition() in 120_000L..122_000L)
    }

    @Test
    fun saveWatchProgressThresholds() {
        val a = episode(611, 1).get()
        waitUntil { ready(a) }
        a.player!!.seekTo(500L)
        a.saveWatchProgress()
        assertNull(ProgressRepository.getProgress("ep_611")) // under one second nothing is saved
        a.player!!.seekTo(2_200_000L) // 91.7 %
        a.saveWatchProgress()
        assertFalse(ProgressRepository.loadWatchedEpisodes().contains("611"))
        // 95 % of the 2_400_000 ms episode is the position at which 611 becomes watched.
        a.player!!.seekTo(2_280_000L) // 95 %
        a.saveWatchProgress()
        assertTrue(ProgressRepository.loadWatchedEpisodes().contains("611"))
        assertEquals(0L, ProgressRepository.getResumePosition("ep_611")) // watched episodes restart
    }

    @Test
    fun reportAsksForReasonAndSendsIt() {
        // A single failing source makes the error box appear, and with it the report button.
        sources("/media/{id}/missing.m3u8")
        val a = movie().get()
        waitUntil { a.binding.errorBox.visibility == View.VISIBLE }
        a.binding.btnReport.performClick()
        // Item 0 of the reason list is the reason asserted below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Obrigado! Relato enviado." }
        // The server keeps each report body it receives.
        assertEquals(1, server.reports.length())
        val report = server.reports.getJSONObject(0)
        assertEquals("Vídeo não carrega", report.getString("reason"))
        // The details open with the title and playable id and close with the error text from the
        // box.
        assertTrue(report.getString("details").startsWith("O Farol Distante · id 1"))
        assertTrue(report.getString("details").endsWith("Response code: 404"))
    }

    @Test
    fun reportWithTheApiDownOnlySkipsTheToast() {
        sources("/media/{id}/missing.m3u8")
        val a = movie().get()
        waitUntil { a.binding.errorBox.visibility == View.VISIBLE }
        // The server goes down after the error shows, so only sending the report fails.
        server.stop()
        a.binding.btnReport.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val thread = Thread.currentThread()
        val crashes = ArrayList<Throwable>()
        // Exceptions escaping looper tasks on this thread are collected here instead of ending the
        // test; the handler is cleared in finally.
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            shadowOf(dialog).clickOnItem(0)
            // One second of looper time in 50 ms steps, with real sleeps, so the failed send has
            // time to come back.
            repeat(20) { idle(50); Thread.sleep(10) }
        } finally {
            thread.uncaughtExceptionHandler = null
        }
        assertEquals(emptyList<Throwable>(), crashes)
        // The dialog is closed, and both the activity and its player stay alive.
        assertFalse(dialog.isShowing || a.isFinishing || a.player == null)
        assertEquals(0, ShadowToast.shownToastCount())
    }
}

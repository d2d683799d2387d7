/*
 * Covers the screens between a title and playback: the episode list, server choice in
 * PlayerSelectActivity, and its action buttons, where child 0 downloads and child 1 casts.
 * Downloads and casts end in an intent to an installed helper app, so tests install packages into
 * the shadow package manager and read the started activity back. CineApi.downloadInProgress and
 * ScriptBridge.castInProgress are static flags. Tests reset them before use and poll them to learn
 * when a background attempt has finished.
 */
package com.fenvonor.stream.ui

import com.fenvonor.stream.ApiServerRule
import com.fenvonor.stream.waitUntil
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.fenvonor.stream.R
import com.fenvonor.stream.player.PlayerActivity
import com.fenvonor.stream.player.StreamHostService
import java.net.ServerSocket
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AppConfig
import unnamed.AppUtils
import unnamed.CineApi
import unnamed.DownloadHelper
import unnamed.DownloadInfo
import unnamed.EmbeddedPayloads
import unnamed.EpisodeList
import unnamed.LocalHttpServer
import unnamed.MediaInfo
import unnamed.AdManager
import unnamed.ProgressRepository
import unnamed.RewardedAd
import unnamed.ScriptBridge

@RunWith(RobolectricTestRunner::class)
class DownloadCastTest {
    @get:Rule val api = ApiServerRule()
    private val server get() = api.server

    @After
    fun stop() {
        // Stops any proxy a test started, so it does not carry over into the next test.
        CineApi.proxyManager.stopProxy()
    }

    /**
     * Registers a package by name alone, which is enough for the app to treat it as installed.
     */
    private fun install(pkg: String) =
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = pkg })

    private fun select(id: Int, isMovie: Boolean): PlayerSelectActivity {
        val intent = Intent().putExtra("playableId", id).putExtra("isMovie", isMovie).putExtra("title", "T")
        val activity = Robolectric.buildActivity(PlayerSelectActivity::class.java, intent).setup().get()
        // Action buttons are added after the server data loads, so their presence marks the screen
        // as ready.
        waitUntil { activity.findViewById<LinearLayout>(R.id.actionButtons).childCount > 0 }
        return activity
    }

    private fun LinearLayout.click(i: Int) = getChildAt(i).performClick()

    @Test
    fun episodesListSeasonWithWatchedMarkAndOpenPlayerSelection() {
        // Episode 612 of media 6 is marked watched before the list is built.
        ProgressRepository.INSTANCE.setEpisodeWatched(612, 6, true)
        val intent = Intent().putExtra("mediaId", 6).putExtra("title", "Cidade de Vidro").putExtra("poster", "p")
        val activity = Robolectric.buildActivity(EpisodesActivity::class.java, intent).setup().get()
        val list = activity.findViewById<LinearLayout>(R.id.episodeList)
        waitUntil { list.childCount == 3 }
        assertEquals(2, activity.findViewById<LinearLayout>(R.id.seasonTabs).childCount)
        // The watched episode's row ends with a check mark.
        assertTrue((list.getChildAt(1) as TextView).text.endsWith("✓"))
        list.click(1)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerSelectActivity::class.java.name, next.component!!.className)
        assertEquals(612, next.getIntExtra("playableId", 0))
        // The row's position within its season is passed on as epIndex.
        assertEquals(1, next.getIntExtra("epIndex", -1))
    }

    @Test
    fun playerSelectionOpensTheChosenServerOrSaysThereIsNone() {
        val activity = select(1, true)
        val servers = activity.findViewById<LinearLayout>(R.id.serverButtons)
        assertEquals(3, servers.childCount)
        servers.click(1)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, next.component!!.className)
        // The index of the tapped server is passed on as serverSlot.
        assertEquals(1, next.getIntExtra("serverSlot", 0))
        // Playable 999 is unknown to the server, so the screen fills in its empty message.
        val none = Robolectric.buildActivity(PlayerSelectActivity::class.java,
            Intent().putExtra("playableId", 999).putExtra("isMovie", true)).setup().get()
        waitUntil { none.findViewById<TextView>(R.id.emptyText).text.isNotEmpty() }
    }

    @Test
    fun directDownloadAsksForOneDmThenHandsItTheMp4() {
        // Static flag, cleared so that a value left over from another test cannot hold the
        // download back.
        CineApi.downloadInProgress = false
        val activity = select(1, true)
        activity.findViewById<LinearLayout>(R.id.actionButtons).click(0)
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        // With no downloader installed, the dialog's positive button leads to the store page of
        // the first known downloader.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work the click posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://details?id=idm.internet.download.manager",
            shadowOf(activity).nextStartedActivity.dataString)
        // Once that package is installed, the same click hands the download to it directly.
        install(DownloadHelper.DOWNLOADERS[0])
        activity.findViewById<LinearLayout>(R.id.actionButtons).click(0)
        waitUntil { !CineApi.downloadInProgress }
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals("idm.internet.download.manager", sent.`package`)
        assertEquals(server.baseUrl() + "/media/1/video.mp4", sent.dataString)
        // The file name is the title plus .mp4.
        assertEquals("T.mp4", sent.getStringExtra("filename"))
    }

    @Test
    fun rewardedAdGatesTheDownloadUnlessVip() {
        install(DownloadHelper.DOWNLOADERS[0])
        // A config under which downloads wait for a rewarded ad; it is reset to null in finally so
        // later tests run without it.
        AppUtils.appConfig = AppConfig(true, true, "", "", 3, false, "")
        try {
            CineApi.downloadInProgress = false
            val activity = select(1, true)
            activity.findViewById<LinearLayout>(R.id.actionButtons).click(0)
            waitUntil { !CineApi.downloadInProgress }
            // No ad is loaded, so nothing starts.
            assertNull(shadowOf(activity).nextStartedActivity)
            AdManager.rewardedAd = RewardedAd()
            activity.findViewById<LinearLayout>(R.id.actionButtons).click(0)
            waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
            // The download uses up the ad.
            assertNull(AdManager.rewardedAd)
            assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.endsWith("/video.mp4"))
        } finally {
            AppUtils.appConfig = null
        }
    }

    @Test
    fun encryptedStreamIsOpenedAndServedByTheLocalProxy() {
        install(DownloadHelper.DOWNLOADERS[0])
        CineApi.downloadInProgress = false
        // For playable 1412 the download is not a direct URL but a playlist that the local proxy
        // serves on the loopback interface.
        val activity = select(1412, false)
        activity.findViewById<LinearLayout>(R.id.actionButtons).click(0)
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val local = shadowOf(activity).nextStartedActivity.dataString!!
        assertTrue(local, local.matches(Regex("http://127\\.0\\.0\\.1:\\d+/playlist\\.m3u8")))
        // Fetching it returns the proxied playlist, whose 10 s segments point at absolute URLs on
        // the API server.
        val playlist = URL(local).readText()
        assertTrue(playlist.contains("#EXTINF:10.000,\n" + server.baseUrl() + "/media/1412/seg0.ts"))
        // Serving the playlist also starts StreamHostService.
        assertEquals(StreamHostService::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedService.component!!.className)
    }

    @Test
    fun encryptedPageThatFailsToLoadLeavesDownloadAndCastUsable() {
        install(DownloadHelper.DOWNLOADERS[0])
        install("com.instantbits.cast.webvideo")
        CineApi.downloadInProgress = false
        ScriptBridge.castInProgress = false
        val activity = select(1412, false)
        val buttons = activity.findViewById<LinearLayout>(R.id.actionButtons)
        // Source 2 is the page entry; pointing it at a missing path makes both download and cast
        // fail.
        val page = server.catalogue.getJSONArray("sources").getJSONObject(2)
        page.put("path", "/media/{id}/gone.html") // answers 404
        buttons.click(0)
        waitUntil { !CineApi.downloadInProgress }
        // A failed attempt shows a toast and clears the flag, which leaves the buttons usable.
        assertEquals("Não foi possível preparar o download.", ShadowToast.getTextOfLatestToast())
        buttons.click(1)
        waitUntil { !ScriptBridge.castInProgress }
        assertEquals("Não foi possível preparar a transmissão.", ShadowToast.getTextOfLatestToast())
        // Restoring the path shows that the failures left nothing stuck, since download and cast
        // both go through.
        page.put("path", "/media/{id}/page.html")
        buttons.click(0)
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.matches(Regex("http://127\\.0\\.0\\.1:\\d+/playlist\\.m3u8")))
        buttons.click(1)
        waitUntil { !ScriptBridge.castInProgress }
        assertNotEquals("Não foi possível preparar a transmissão.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun downloadTiersAndFileNames() {
        // The activity is built but not set up; it only serves as a Context for startDownload.
        val activity = Robolectric.buildActivity(PlayerSelectActivity::class.java).get()
        install(DownloadHelper.DOWNLOADERS[0])
        // Makes a source from a URL, an encrypted flag and raw text; the other fields are fixed.
        fun source(url: String, enc: Boolean, raw: String = "") = DownloadInfo("S", "DUB", true, false, url, raw, enc, false, "", 1)
        // A direct URL on the list is preferred over its sources.
        CineApi.startDownload(activity, EpisodeList("t", "", "", listOf(source("http://h/a.mp4", false)), "http://h/direct.mp4"), "A")
        assertEquals("http://h/direct.mp4", shadowOf(activity).nextStartedActivity.dataString)
        // The encrypted source is passed over, and an upper-case .MP4 still counts as a file to
        // download.
        CineApi.startDownload(activity, EpisodeList("t", "", "", listOf(source("http://h/e.mp4", true), source("http://h/b.MP4", false)), ""), "A")
        assertEquals("http://h/b.MP4", shadowOf(activity).nextStartedActivity.dataString)
        // With only an encrypted playlist, no downloader is started.
        CineApi.startDownload(activity, EpisodeList("t", "", "", listOf(source("http://h/e.m3u8", true)), ""), "A")
        assertNull(shadowOf(activity).nextStartedActivity)
        // Surrounding spaces are trimmed, ':' and '?' are dropped, '/' becomes a space, and .mp4
        // is appended.
        assertEquals("Ep 1 2.mp4", CineApi.sanitizeFileName("  Ep: 1/2?  "))
        // A blank title falls back to a fixed name.
        assertEquals("CineNoir.mp4", CineApi.sanitizeFileName("   "))
    }

    @Test
    fun payloadRejectionsAndProxyPort() {
        // Shared opening of a template tag. Each case below adds a different length attribute or
        // body, and every one must give null rather than throw.
        val head = "<script type=\"text/template\" id=\"sr-tpl\" data-i=\"AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA\""
        // A page without the template gives null.
        assertNull(EmbeddedPayloads.decryptPayload("<html>nothing</html>".toByteArray()))
        assertNull(EmbeddedPayloads.decryptPayload("$head>0123456789abcdef".toByteArray()))
        assertNull(EmbeddedPayloads.decryptPayload("$head data-l=\"40\">0123456789abcdef".toByteArray()))
        assertNull(EmbeddedPayloads.decryptPayload("$head data-l=\"8\">01234567".toByteArray()))
        assertNull(EmbeddedPayloads.decryptPayload("$head data-l=\"16\">0123456789abcdef".toByteArray()))
        // Holding a port open makes the proxy's bind fail, so startProxy returns null and no
        // stream server is recorded. The port is reset in finally.
        ServerSocket(0).use { taken ->
            LocalHttpServer.port = taken.localPort
            try {
                assertNull(CineApi.proxyManager.startProxy(MediaInfo("#EXTM3U\n", emptyList())))
                assertNull(CineApi.streamServer)
            } finally {
                LocalHttpServer.port = 0
            }
        }
    }

    @Test
    fun castAsksForTheCasterThenCastsTheMp4WithAFallbackIntent() {
        unnamed.ScriptBridge.castInProgress = false
        val activity = select(1, true)
        // Without the caster installed, the cast button shows a dialog.
        activity.findViewById<LinearLayout>(R.id.actionButtons).click(1)
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        install("com.instantbits.cast.webvideo")
        // After the install, the same button casts the MP4 straight to that package.
        activity.findViewById<LinearLayout>(R.id.actionButtons).click(1)
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val cast = shadowOf(activity).nextStartedActivity
        assertEquals("com.instantbits.cast.webvideo", cast.`package`)
        assertEquals(server.baseUrl() + "/media/1/video.mp4", cast.dataString)
        assertEquals("video/mp4", cast.type)
        val sent = ArrayList<Intent>()
        // Records every intent and throws ActivityNotFoundException on the first one, to exercise
        // the fallback in castVideo.
        val failingOnce = object : ContextWrapper(activity) {
            override fun startActivity(intent: Intent) {
                sent.add(intent)
                if (sent.size == 1) throw android.content.ActivityNotFoundException()
            }
        }
        assertTrue(CineApi.castVideo(failingOnce as Context, "http://h/v.m3u8", "T", null))
        assertEquals(listOf("application/x-mpegURL", "video/*"), sent.map { it.type })
    }
}

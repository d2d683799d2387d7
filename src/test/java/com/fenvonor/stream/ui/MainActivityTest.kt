/*
 * Tests MainActivity against a fresh ApiServer. Each test waits for home data to load, then reads
 * banners and rows from the home view, follows clicks into DetailActivity through the started
 * intent, and checks the start state restored from AppPrefs. home.sections alternates a header
 * TextView with its RecyclerView row, and the child indexes below rely on that.
 */
package com.fenvonor.stream.ui

import com.fenvonor.stream.ApiServerRule
import com.fenvonor.stream.waitUntil
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvonor.stream.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppPrefs

/** The launcher against the API stand-in: home content, taps into the detail screen, start state, VIP button. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val api = ApiServerRule()
    private val server get() = api.server

    private fun launch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { activity.home.data != null }
        return activity
    }

    /**
     * Keeps only direct TextView children, meaning the section headers, and skips the rows.
     */
    private fun texts(group: ViewGroup): List<String> = (0 until group.childCount).map { group.getChildAt(it) }
        .filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun homeShowsBannersAndRowsServedByTheApi() {
        val home = launch().home
        val banner = home.banners.getChildAt(0)
        assertEquals(3, home.banners.childCount)
        assertEquals("Cidade de Vidro", banner.findViewById<TextView>(R.id.bannerLabel).text.toString())
        assertEquals("Séries · 2022", banner.findViewById<TextView>(R.id.bannerSubtitle).text.toString())
        assertEquals(listOf("TOP 10 da semana", "Lançamentos", "Filmes", "Séries", "Animes"), texts(home.sections))
        // Only the first section is flagged as TOP 10.
        assertEquals(listOf(true, false, false, false, false), home.data!!.sections.map { it.topTen })
        // The TOP 10 row holds ten posters, most viewed first.
        val top = home.sections.getChildAt(1) as RecyclerView
        assertEquals(10, top.childCount)
        assertEquals("Cidade de Vidro", top.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
        assertEquals("SÉRIE", top.getChildAt(0).findViewById<TextView>(R.id.badge).text.toString())
    }

    @Test
    fun tappingAPosterOrBannerOpensTheDetailScreen() {
        val activity = launch()
        // Child 5 is the row of the third section, since headers sit at 0, 2 and 4 and rows at 1,
        // 3 and 5, which makes this Filmes.
        val films = activity.home.sections.getChildAt(5) as RecyclerView
        films.getChildAt(0).performClick()
        val poster = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, poster.component!!.className)
        assertEquals(1, poster.getIntExtra("id", 0))
        assertEquals("filmes", poster.getStringExtra("typeSlug"))
        assertFalse(poster.getBooleanExtra("isSeries", true))
        assertEquals("O Farol Distante", poster.getStringExtra("title"))
        // Poster paths come back as absolute URLs on the server's base.
        assertEquals(server.baseUrl() + "/img/poster/1.png", poster.getStringExtra("poster"))

        // The third banner is a series, id 8, of the animes type.
        activity.home.banners.getChildAt(2).performClick()
        val banner = shadowOf(activity).nextStartedActivity
        assertEquals(8, banner.getIntExtra("id", 0))
        assertEquals("animes", banner.getStringExtra("typeSlug"))
        assertTrue(banner.getBooleanExtra("isSeries", false))
        assertEquals("Lâminas do Vento", banner.getStringExtra("title"))
    }

    @Test
    fun detailOpenedFromAPosterShowsEachGenreChipInsideItsGroup() {
        val activity = launch()
        (activity.home.sections.getChildAt(5) as RecyclerView).getChildAt(0).performClick()
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val chips = detail.binding.genreChips
        // Waits until both chips exist and the second has been laid out with a width.
        waitUntil { chips.childCount == 2 && chips.getChildAt(1).width > 0 }
        for (i in 0 until chips.childCount) {
            val chip = chips.getChildAt(i) as TextView
            assertTrue(chip.text.isNotEmpty() && chip.getGlobalVisibleRect(android.graphics.Rect()))
            // Every chip must lie inside its group's padding on all four sides.
            assertTrue(chip.left >= chips.paddingLeft && chip.right <= chips.width - chips.paddingRight)
            assertTrue(chip.top >= chips.paddingTop && chip.bottom <= chips.height - chips.paddingBottom)
        }
    }

    @Test
    fun unavailableApiShowsTapToReloadUntilItAnswers() {
        // Stopping the server first makes the initial home load fail.
        server.stop()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val empty = activity.findViewById<TextView>(R.id.homeEmpty)
        waitUntil { empty.visibility == View.VISIBLE }
        // Brings up a new server on a fresh port and points ApiClient at it.
        api.start()
        // The empty message doubles as the reload button.
        empty.performClick()
        waitUntil { activity.home.data != null }
        assertEquals(View.GONE, empty.visibility)
        assertEquals(3, activity.home.banners.childCount)
    }

    @Test
    fun startRestoresTheStoredUserAndListsTitlesInProgress() {
        val user = JSONObject().put("id", "u1").put("username", "ana").put("displayName", "Ana")
        val progress = JSONObject().put("movie_4", JSONObject().put("mediaId", 4).put("title", "Órbita Zero")
            .put("positionMs", 600000).put("durationMs", 6000000).put("updatedAt", 1L).put("isSeries", false))
        // The server knows token t as user u1, which matches the stored session.
        server.users["u1"] = user
        server.tokens["t"] = "u1"
        AppPrefs.sp.edit().putString("token", "t").putString("user", user.toString())
            .putString("prog_map", progress.toString()).commit()
        val activity = launch()
        // The header switches to the display name once the stored user is restored.
        waitUntil { activity.headerUser.text == "Ana" }
        val sections = activity.home.sections
        // The in-progress section goes ahead of every API section, so its header is child 0 and
        // its row child 1.
        assertEquals("Continuar assistindo", (sections.getChildAt(0) as TextView).text.toString())
        assertEquals("Órbita Zero", (sections.getChildAt(1) as RecyclerView).getChildAt(0)
            .findViewById<TextView>(R.id.title).text.toString())
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        // Events go straight to the view's touch listener, bypassing view dispatch.
        val time = SystemClock.uptimeMillis()
        // Raw and local coordinates are equal here; the close area is read from x, drags from raw x.
        shadowOf(view).onTouchListener.onTouch(view, MotionEvent.obtain(time, time, action, x, y, 0))
    }

    @Test
    fun vipButtonOpensVipHidesFromItsCloseAreaAndStaysInsideWhenDragged() {
        val activity = launch()
        val button = activity.vipButton
        button.visibility = View.VISIBLE
        // Places the button at 100..500 by 100..200, so it is 400 px wide.
        button.layout(100, 100, 500, 200)
        // A tap at x 150 with no movement opens VipActivity.
        touch(button, MotionEvent.ACTION_DOWN, 150f, 150f)
        touch(button, MotionEvent.ACTION_UP, 150f, 150f)
        assertEquals(VipActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        touch(button, MotionEvent.ACTION_DOWN, 150f, 150f)
        // A drag to raw x -400 would carry the button past the left edge, so its x is clamped to 0
        // and it stays visible.
        touch(button, MotionEvent.ACTION_MOVE, -400f, 150f)
        touch(button, MotionEvent.ACTION_UP, -400f, 150f)
        assertEquals(0f, button.x)
        assertEquals(View.VISIBLE, button.visibility)

        // x 390 lies in the close area, near the right end of the 400 px button.
        touch(button, MotionEvent.ACTION_DOWN, 390f, 150f)
        touch(button, MotionEvent.ACTION_UP, 390f, 150f)
        assertEquals(View.GONE, button.visibility)
        assertTrue(activity.vipButtonHidden)
        // Refreshing the VIP state keeps the button gone while vipButtonHidden is set.
        activity.updateVipState()
        assertEquals(View.GONE, button.visibility)
    }
}

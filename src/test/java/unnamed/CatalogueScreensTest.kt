/*
 * Drives the catalogue screens under Robolectric against the server held by ApiServerRule: the
 * explore tab inside MainActivity, GenreActivity and DetailActivity. Loads are asynchronous, so
 * each step polls with waitUntil before it asserts on bound views or on the intent the screen
 * started. The helpers build activities with the extras the screens read ("id", "typeSlug",
 * "isSeries", "title", "genero"). They also click pagination and filter bars by their visible
 * label. Watch progress and favourites live in ProgressRepository and AppPrefs, so the resume
 * tests store entries first and then load or rebind a detail screen.
 */
package unnamed

import com.fenvonor.stream.ApiServerRule
import com.fenvonor.stream.waitUntil
import android.content.Intent
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.fenvonor.stream.R
import com.fenvonor.stream.ui.DetailActivity
import com.fenvonor.stream.ui.EpisodesActivity
import com.fenvonor.stream.ui.GenreActivity
import com.fenvonor.stream.ui.MainActivity
import com.fenvonor.stream.ui.PlayerSelectActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Explore, genre grid and detail screens against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class CatalogueScreensTest {
    @get:Rule val api = ApiServerRule()
    /**
     * A getter rather than a stored value, so each access reads the server the rule holds for the
     * running test.
     */
    private val server get() = api.server

    private fun ids(items: List<FavoriteItem>) = items.map { it.id }

    /**
     * Every child is cast to TextView, so the bar must hold only text views. first throws when no
     * child has exactly this label, which fails the test at the click.
     */
    private fun clickText(bar: android.view.ViewGroup, text: String) {
        (0 until bar.childCount).map { bar.getChildAt(it) as TextView }.first { it.text.toString() == text }.performClick()
    }

    /**
     * Returns the controller with no lifecycle step run, so a test can call create() alone and
     * inspect the screen before loading starts. slug may be null, as the missing-content case
     * passes it.
     */
    private fun detailController(id: Int, slug: String?, series: Boolean, title: String = "") =
        Robolectric.buildActivity(DetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java)
            .putExtra("id", id).putExtra("typeSlug", slug).putExtra("isSeries", series).putExtra("title", title))

    private fun detail(id: Int, slug: String?, series: Boolean) = detailController(id, slug, series).setup().get()

    /**
     * Loading ends either with details set or with the screen finishing, as for an unknown id.
     * Waiting on both lets the missing case end the wait too.
     */
    private fun loaded(activity: DetailActivity): DetailActivity {
        waitUntil { activity.details != null || activity.isFinishing }
        return activity
    }

    /**
     * The explore fragment is reached only by clicking the navExplore item. Each call builds a
     * fresh MainActivity, which the rating test uses to check state kept across starts.
     */
    private fun explore(): Pair<MainActivity, ExploreFragment> {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host.findViewById<View>(R.id.navExplore).performClick()
        return host to host.explore
    }

    @Test
    fun explorePagesFiltersAndOpensGenres() {
        val (host, fragment) = explore()
        val b = fragment.binding
        // The items and the eight genre rows arrive separately, so the wait covers both before
        // anything is asserted.
        waitUntil { fragment.items.isNotEmpty() && b.genreList.childCount == 8 }
        assertEquals(listOf(1, 2, 3), ids(fragment.items))
        // Three items per page over five pages is the unfiltered catalogue the test expects.
        assertEquals("Página 1 de 5", b.pageLabel.text.toString())
        assertEquals(View.GONE, b.emptyText.visibility)
        clickText(b.pagination, "2")
        waitUntil { fragment.currentPage == 2 }
        assertEquals(listOf(4, 5, 6), ids(fragment.items))
        // Choosing the rating reloads from page one. lastPage dropping from 5 to 2 shows the
        // filtered result has arrived, and the wait relies on that.
        clickText(b.ratingBar, "★ 4+")
        waitUntil { fragment.lastPage == 2 }
        assertEquals(listOf(1, 4, 6), ids(fragment.items))
        clickText(b.genreList, "Drama")
        // nextStartedActivity takes the intent off the shadow's queue, so each started screen is
        // read once. The genre's numeric id travels in "genero", 3 for Drama here.
        val next = shadowOf(host).nextStartedActivity
        assertEquals(GenreActivity::class.java.name, next.component!!.className)
        assertEquals(3, next.getIntExtra("genero", 0))
        assertEquals("Drama", next.getStringExtra("title"))
        // The chosen rating is restored on the next start.
        val (_, again) = explore()
        waitUntil { again.items.isNotEmpty() }
        // The rating filter is kept as a string, and the new fragment applies it before its first
        // load.
        assertEquals("4", again.ratingFilter)
        assertEquals(listOf(1, 4, 6), ids(again.items))
    }

    @Test
    fun exploreRetriesThenOffersReload() {
        // baseUrl is global to ApiClient. It is pointed back at the server before the reload
        // click, or the retry would fail again.
        ApiClient.baseUrl = "http://127.0.0.1:9" // nothing listens: every attempt fails
        val (_, fragment) = explore()
        val b = fragment.binding
        // After the failed attempts the empty text shows the unavailable message. The same view
        // also takes the click that reloads.
        waitUntil { b.emptyText.visibility == View.VISIBLE }
        assertEquals("Serviço indisponível.\nTente novamente mais tarde.", b.emptyText.text.toString())
        ApiClient.baseUrl = server.baseUrl()
        b.emptyText.performClick()
        waitUntil { fragment.items.isNotEmpty() && b.genreList.childCount == 8 }
        assertEquals(View.GONE, b.emptyText.visibility)
    }

    @Test
    fun genreGridPagesThroughPaginator() {
        val intent = Intent(RuntimeEnvironment.getApplication(), GenreActivity::class.java)
            .putExtra("genero", 3).putExtra("title", "Drama")
        val activity = Robolectric.buildActivity(GenreActivity::class.java, intent).setup().get()
        waitUntil { activity.items.isNotEmpty() }
        // Genre 3 spans two pages, ids 1, 6 and 7 on the first and 10 and 11 on the second, which
        // gives "Página 1 de 2".
        assertEquals(listOf(1, 6, 7), ids(activity.items))
        assertEquals("Drama", activity.binding.screenTitle.text.toString())
        assertEquals("Página 1 de 2", activity.binding.pageInfo.text.toString())
        clickText(activity.binding.paginator, "2")
        waitUntil { activity.currentPage == 2 }
        assertEquals(listOf(10, 11), ids(activity.items))
        // Only two cells after paging, so the grid is rebuilt for each page instead of appended
        // to.
        assertEquals(2, activity.binding.grid.childCount)
        // A cell opens DetailActivity with the item's id and its type slug. Item 10 is expected to
        // carry "doramas".
        activity.binding.grid.getChildAt(0).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, next.component!!.className)
        assertEquals(10, next.getIntExtra("id", 0))
        assertEquals("doramas", next.getStringExtra("typeSlug"))
    }

    @Test
    fun detailShowsIntentTitleThenLoadedContent() {
        // Only create() runs, so the title shown is the one from the intent. Start and resume
        // begin the load, which replaces it with the full title from the server.
        val controller = detailController(6, "series", true, "Cidade").create()
        val activity = controller.get()
        assertEquals("Cidade", activity.binding.title.text.toString())
        loaded(controller.start().resume().get())
        val b = activity.binding
        assertEquals("Cidade de Vidro", b.title.text.toString())
        // The rating is built with String.format, which follows the default locale, so the
        // expected text matches however the decimal separator is written.
        assertEquals("2022  ·  Série  ·  2 temp.   ★ " + String.format("%.1f", 4.4), b.meta.text.toString())
        assertEquals(2, b.genreChips.childCount)
        // A synopsis of 120 characters or less has no "ver mais".
        assertEquals(View.GONE, b.verMais.visibility)
        // Views, Tipo and Temporadas: two rows, the second with a spacer.
        assertEquals(2, b.infoCards.childCount)
        assertEquals(View.GONE, b.detailProgress.visibility)

        // Id 999 with a null slug is unknown to the server. The screen finishes and toasts
        // "Conteúdo não disponível" instead of showing anything.
        val missing = loaded(detail(999, null, false))
        assertTrue(missing.isFinishing)
        assertEquals("Conteúdo não disponível", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun favouriteToggleFlipsIconsAndSyncsWhenLoggedIn() {
        // The user is registered on the server and a token is issued for it. Both go into prefs
        // with commit(), which writes synchronously, before SessionManager.restore reads them.
        val user = JSONObject().put("id", "u1").put("email", "a@b.c")
        server.users["u1"] = user
        AppPrefs.sp.edit().putString("token", server.issueToken("u1")).putString("user", user.toString()).commit()
        SessionManager.restore()
        val activity = loaded(detail(4, "filmes", false))
        activity.binding.btnFav.performClick()
        // The local favourite map changes at once, checked here without waiting. Both bookmark
        // icons switch to the filled drawable.
        assertTrue(ProgressRepository.loadFavoriteMap().has("4"))
        assertEquals(R.drawable.ic_bookmark, shadowOf(activity.binding.favIcon.drawable).createdFromResId)
        assertEquals(R.drawable.ic_bookmark, shadowOf(activity.binding.btnFavTop.drawable).createdFromResId)
        // The server sync runs asynchronously, so the test polls the favorites endpoint until it
        // lists mediaId 4.
        waitUntil { ApiClient.get("/api/favorites", true).toString().contains("\"mediaId\":4") }
        // The top button toggles the same state, so clicking it removes the favourite just added.
        activity.binding.btnFavTop.performClick()
        assertTrue(!ProgressRepository.loadFavoriteMap().has("4"))
        assertEquals(R.drawable.ic_bookmark_border, shadowOf(activity.binding.favIcon.drawable).createdFromResId)
    }

    /**
     * Replaces the whole progress map. The keys k0, k1 and so on only need to be distinct, and a
     * call with no entries clears the map.
     */
    private fun storeProgress(vararg entries: FavoriteItem) {
        val map = JSONObject()
        entries.forEachIndexed { i, e -> map.put("k$i", ProgressRepository.progressToJson(e)) }
        ProgressRepository.saveProgressMap(map)
    }

    /**
     * Every entry has 60000 as its length. The value id * 100 + episode gives each episode its own
     * number, for example 605 for id 6, episode 5.
     */
    private fun entry(id: Int, title: String, season: Int, episode: Int, position: Long, updatedAt: Long) =
        FavoriteItem(id, title, "p", null, true, id * 100 + episode, season, episode, null, position, 60000L, updatedAt)

    @Test
    fun resumeCardAndWatchButton() {
        // Position 30000 of 60000 ms leaves 30 s, which the card shows as "Faltam 0min". The
        // resume card and button both name season 2, episode 5.
        storeProgress(entry(6, "Cidade de Vidro", 2, 5, 30000, 10))
        val series = loaded(detail(6, "series", true))
        val b = series.binding
        assertEquals(View.VISIBLE, b.resumeCard.visibility)
        assertEquals("T2:E5", b.resumeSub.text.toString())
        assertEquals("Continuar T2:E5", b.btnWatchText.text.toString())
        assertEquals("Faltam 0min", b.resumeRemaining.text.toString())
        // "Ver eps" on the resume card opens EpisodesActivity with the series id and title.
        b.resumeVerEps.performClick()
        val eps = shadowOf(series).nextStartedActivity
        assertEquals(EpisodesActivity::class.java.name, eps.component!!.className)
        assertEquals(6, eps.getIntExtra("mediaId", 0))
        assertEquals("Cidade de Vidro", eps.getStringExtra("title"))

        // At 58000 of 60000 ms the episode counts as finished. postRefresh makes the open screen
        // rebind from the stored map, hence the wait for "Assistir de novo".
        storeProgress(entry(6, "Cidade de Vidro", 2, 5, 58000, 20))
        ProgressRepository.postRefresh()
        waitUntil { b.btnWatchText.text.toString() == "Assistir de novo" }
        assertEquals("Concluído", b.resumeRemaining.text.toString())

        // With the map cleared, a movie has no resume card. Its watch button opens
        // PlayerSelectActivity with playableId 4 and isMovie set.
        storeProgress()
        val movie = loaded(detail(4, "filmes", false))
        assertEquals(View.GONE, movie.binding.resumeCard.visibility)
        assertEquals("Assistir", movie.binding.btnWatchText.text.toString())
        movie.binding.btnWatch.performClick()
        val play = shadowOf(movie).nextStartedActivity
        assertEquals(PlayerSelectActivity::class.java.name, play.component!!.className)
        assertEquals(4, play.getIntExtra("playableId", 0))
        assertTrue(play.getBooleanExtra("isMovie", false))

        // A series with no progress labels the button "Episódios", and the button opens the
        // episode list for its id.
        val other = loaded(detail(7, "series", true))
        assertEquals("Episódios", other.binding.btnWatchText.text.toString())
        other.binding.btnWatch.performClick()
        assertEquals(7, shadowOf(other).nextStartedActivity.getIntExtra("mediaId", 0))
    }

    @Test
    fun bindResumePicksNewestEntryByIdThenByTitle() {
        val activity = loaded(detail(14, "series", true))
        // Entries with the screen's id win over the title match for 99, even though 99 is newest.
        // Among them the 900 ms entry is skipped, so updatedAt 200 (E3) beats 100 (E1).
        storeProgress(
            entry(14, "x", 1, 1, 5000, 100), entry(14, "x", 1, 3, 5000, 200),
            entry(14, "x", 1, 9, 900, 300), // at or below 1000 ms: ignored
            entry(99, "Noites de Verão", 1, 7, 5000, 400))
        // bindResume is called directly with the loaded details, so the stored map is read at once
        // with no refresh to wait for.
        activity.bindResume(activity.details)
        assertEquals("Continuar T1:E3", activity.binding.btnWatchText.text.toString())
        // With no entry for id 14, titles are compared after trimming and ignoring case. " noites
        // de verão " matches, and its updatedAt 9 beats 5, giving E4. "Outra" is newer but its
        // title doesn't match.
        storeProgress(
            entry(98, "Noites de Verão", 1, 2, 5000, 5), entry(99, " noites de verão ", 1, 4, 5000, 9),
            entry(97, "Outra", 1, 6, 5000, 50))
        activity.bindResume(activity.details)
        assertEquals("Continuar T1:E4", activity.binding.btnWatchText.text.toString())
    }

    @Test
    fun searchAndLaunchContent() {
        // The empty second and third arguments apply no extra filter. The second call narrows "a"
        // with "filmes" and "4" to ids 1 and 4.
        val found = CineApi.search("farol", "", "", 1)
        assertEquals(listOf(1), ids(found.items))
        assertEquals(listOf(1, 4), ids(CineApi.search("a", "filmes", "4", 1).items))
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // launchContent suspends, hence runBlocking. With true it starts the player chooser with
        // mediaId and the fetched title. With false (id 8) it starts EpisodesActivity. An unknown
        // id only toasts.
        runBlocking { launchContent(host, 4, true, null) }
        val movie = shadowOf(host).nextStartedActivity
        assertEquals(PlayerSelectActivity::class.java.name, movie.component!!.className)
        assertEquals(4, movie.getIntExtra("mediaId", 0))
        assertEquals("Órbita Zero", movie.getStringExtra("title"))
        runBlocking { launchContent(host, 8, false, "x.png") }
        val series = shadowOf(host).nextStartedActivity
        assertEquals(EpisodesActivity::class.java.name, series.component!!.className)
        assertEquals(8, series.getIntExtra("mediaId", 0))
        runBlocking { launchContent(host, 999, true, null) }
        assertEquals("Conteúdo não disponível", ShadowToast.getTextOfLatestToast())
    }
}

/*
 * Robolectric tests drive the account screens and the account tab against the local server that
 * ApiServerRule runs, then check the UI, the shared preferences and the server's stored users.
 * start() clears the in-memory session, the stored token and user, and both cached config objects,
 * so every test begins signed out with no config. Helpers sign in straight through SessionManager,
 * host AccountFragment in a bare BaseActivity and open the settings sheet, idling the main looper
 * so posted UI updates land before assertions. Asynchronous results are awaited with waitUntil
 * rather than fixed delays.
 */
package unnamed

import com.fenvonor.stream.ApiServerRule
import com.fenvonor.stream.waitUntil
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvonor.stream.R
import com.fenvonor.stream.player.PlayerActivity
import com.fenvonor.stream.ui.AuthActivity
import com.fenvonor.stream.ui.MainActivity
import com.fenvonor.stream.ui.NotificationsActivity
import com.fenvonor.stream.ui.VipActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Sign-in, account tab, settings sheet, VIP, notifications and ping against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    /**
     * The rule owns the server's lifetime; server reads api.server on each access, so tests always
     * reach the rule's current instance.
     */
    @get:Rule val api = ApiServerRule()
    private val server get() = api.server

    @Before
    fun start() {
        // These are process-wide singletons that outlive one test, so a sign-in or config left by
        // an earlier test would otherwise leak into this one.
        SessionManager.currentUser = null
        // apply() updates the in-memory preferences at once, so reads later in the same test
        // already see both keys gone.
        AppPrefs.sp.edit().remove("token").remove("user").apply()
        AppUtils.appConfig = null
        AppUtils.remoteConfig = null
    }

    @After
    fun stop() = server.stop()

    /**
     * Skips AuthActivity and logs in with the token GoogleSignIn.getIdToken() returns. Idling the
     * main looper then runs what the login posted, so session-bound views already show the user
     * when this returns; accountTabShowsVisitorThenProfileAndLists asserts on them right after.
     */
    private fun signIn() {
        SessionManager.loginWithGoogle(GoogleSignIn.getIdToken())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * findViewById returns null for an id the view lacks, so a wrong id fails here with a
     * NullPointerException rather than a readable assertion.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * The fragment is attached by hand into an empty FrameLayout, with no fragment transaction.
     * The host is returned too, so tests can read the intents it started through shadowOf(host).
     */
    private fun accountTab(): Pair<BaseActivity, AccountFragment> {
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val container = FrameLayout(host).also { host.setContentView(it) }
        return host to AccountFragment().also { it.attach(host, container) }
    }

    /**
     * Takes the latest dialog after the click and an idle, so it relies on the settings button
     * opening a dialog synchronously or through a posted task.
     */
    private fun openSheet(tab: AccountFragment): Dialog {
        tab.contentView.findViewById<View>(R.id.btnSettings).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun signInStoresSessionAndCloses() {
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        auth.findViewById<View>(R.id.btnGoogle).performClick()
        // AuthActivity finishes itself after a successful login; the stored token and user are
        // checked only once that has happened.
        waitUntil { auth.isFinishing }
        assertNotNull(AppPrefs.sp.getString("token", null))
        // The "{}" default turns a missing user entry into a JSONException from getString rather
        // than a null dereference.
        assertEquals(GoogleSignIn.EMAIL, JSONObject(AppPrefs.sp.getString("user", "{}")!!).getString("email"))
        assertEquals(GoogleSignIn.NAME, SessionManager.currentUser.displayName)
    }

    @Test
    fun progressSavedWhileSignedOutReachesTheServerAtSignIn() {
        val player = Robolectric.buildActivity(PlayerActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
            .putExtra("playableId", 1).putExtra("title", "O Farol Distante")).setup()
        // Waits until the player's snapshot state reaches 3 before moving the clock forward.
        waitUntil { player.get().player?.snapshot?.state == 3 }
        // Advances the main looper's clock by thirty seconds so delayed work scheduled during
        // playback runs while still signed out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        player.pause().stop().destroy()
        // The key movie_1 matches the playableId 1 put in the intent; it stays queued because no
        // session existed while the player ran.
        assertTrue(ProgressRepository.pendingFavoriteIds.contains("movie_1"))
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host.findViewById<View>(R.id.headerUser).performClick()
        // The AuthActivity is built from the intent MainActivity actually started, so sign-in runs
        // on the same navigation path a user takes.
        val auth = Robolectric.buildActivity(AuthActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        auth.findViewById<View>(R.id.btnGoogle).performClick()
        // Passes only once the server holds a user whose stored progress includes movie_1, showing
        // that sign-in uploads what was queued while signed out.
        waitUntil { server.users.isNotEmpty() && server.dataOf(server.users.values.first()).optJSONObject("progress")?.has("movie_1") == true }
        assertTrue(ProgressRepository.pendingFavoriteIds.isEmpty())
    }

    @Test
    fun failedSignInShowsServerMessageOrDefault() {
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        // authLogin runs inside runBlocking, so the error text is set by the time the assertion
        // reads it.
        runBlocking { authLogin(auth, "not-a-token") }
        assertEquals("Não foi possível validar sua conta Google.", text(auth.window.decorView, R.id.errorText))
        // Prefixing every path with /gone makes each request miss the server's routes, so no
        // server message exists and the default text is shown.
        ApiClient.baseUrl = server.baseUrl() + "/gone"
        runBlocking { authLogin(auth, GoogleSignIn.getIdToken()) }
        assertEquals("Não foi possível entrar. Tente de novo.", text(auth.window.decorView, R.id.errorText))
        // Neither failure finishes the activity, so the user can retry.
        assertFalse(auth.isFinishing)
    }

    @Test
    fun accountTabShowsVisitorThenProfileAndLists() {
        val (host, tab) = accountTab()
        val v = tab.contentView
        assertEquals("Visitante", text(v, R.id.accName))
        v.findViewById<View>(R.id.btnEntrar).performClick()
        assertEquals(AuthActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertEquals("Nenhum favorito", text(v, R.id.emptyTitle))

        signIn()
        assertEquals(GoogleSignIn.NAME, text(v, R.id.accName))
        assertEquals(GoogleSignIn.EMAIL, text(v, R.id.accEmail))
        assertEquals(View.GONE, v.findViewById<View>(R.id.btnEntrar).visibility)
        assertEquals(View.GONE, v.findViewById<View>(R.id.vipTag).visibility)
        // The session starts without VIP; after the server marks the user as paid,
        // requestVipActivation returns true and, once the looper is idle, the tag shows.
        server.users.values.first().put("vipPaid", true)
        assertTrue(ProfileRepository.requestVipActivation())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.vipTag).visibility)

        // History: newest first, one card per title.
        ProgressRepository.saveProgressMap(JSONObject("""{
            "a":{"mediaId":5,"title":"Cinco","updatedAt":100,"isSeries":true},
            "b":{"mediaId":6,"title":"Seis","updatedAt":300},
            "c":{"mediaId":5,"title":"Cinco","updatedAt":200,"isSeries":true}}"""))
        // Tab 1 is history. Entries a and c share mediaId 5, so the three entries collapse to 2
        // cards; only that count is checked.
        v.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        val grid = v.findViewById<RecyclerView>(R.id.grid)
        assertEquals(2, grid.adapter!!.itemCount)
        assertEquals(View.GONE, v.findViewById<View>(R.id.emptyBox).visibility)
        // Selecting the tab loaded the list, but emptying the map does not redraw it, so
        // refreshList is called before the empty title is checked.
        ProgressRepository.saveProgressMap(JSONObject())
        tab.refreshList()
        assertEquals("Nada no histórico", text(v, R.id.emptyTitle))
    }

    @Test
    fun settingsSheetRows() {
        val (host, tab) = accountTab()
        var sheet = openSheet(tab)
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.rowVip).visibility)
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.secAssinatura).visibility)
        // Signed out, the VIP row and the subscription section are hidden and the account row
        // offers sign-in.
        assertEquals("Entrar ou criar conta", text(sheet.window!!.decorView, R.id.accountTitle))

        // Clear cache empties Glide's disk cache.
        val cached = File(Glide.get(host).diskCacheDir.apply { mkdirs() }, "x").apply { writeText("x") }
        sheet.findViewById<View>(R.id.rowClearCache).performClick()
        // Deleting the cache happens asynchronously; the toast marks when it is done, and only
        // then is the file checked.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Cache limpo" }
        assertFalse(cached.exists())

        // Toggling the switch writes auto_clean to preferences at once, with no save step.
        sheet.findViewById<MaterialSwitch>(R.id.switchAutoClean).performClick()
        assertTrue(AppPrefs.sp.getBoolean("auto_clean", false))
        sheet.dismiss()

        // Remote config is fetched and the user signed in before the sheet is reopened, and the
        // VIP row that was hidden now shows.
        AppUtils.fetchRemoteConfig()
        signIn()
        sheet = openSheet(tab)
        // The account row is filled asynchronously after the sheet opens, so the title is awaited
        // instead of read at once.
        waitUntil { text(sheet.window!!.decorView, R.id.accountTitle) == "Sair da conta" }
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.rowVip).visibility)
        sheet.findViewById<View>(R.id.rowVip).performClick()
        assertEquals(VipActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // Signed in, the account row signs out. The sheet's title changes at once, but the tab
        // behind it updates only after the looper is idle.
        sheet.findViewById<View>(R.id.rowAccount).performClick()
        assertFalse(SessionManager.isLoggedIn())
        assertEquals("Entrar ou criar conta", text(sheet.window!!.decorView, R.id.accountTitle))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Visitante", text(tab.contentView, R.id.accName))
        sheet.dismiss()

        // Delete account: asks, deletes on the server, signs out.
        signIn()
        sheet = openSheet(tab)
        // Deletion first asks for confirmation; only the positive button deletes the user on the
        // server and then ends the session.
        sheet.findViewById<View>(R.id.rowDelete).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { !SessionManager.isLoggedIn() }
        assertTrue(server.users.isEmpty())
    }

    @Test
    fun vipActivatesOnlyWhenTheServerGrantsIt() {
        signIn()
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        val button = vip.binding.activateButton
        // The server has not granted VIP yet, so the first attempt fails with a toast and
        // SessionManager stays non-VIP.
        button.performClick()
        // The button is enabled again once the request has finished, which marks when the toast
        // can be read.
        waitUntil { button.isEnabled }
        assertEquals("Não foi possível ativar agora.", ShadowToast.getTextOfLatestToast())
        assertFalse(SessionManager.isVip())

        server.users.values.first().put("vipPaid", true)
        button.performClick()
        // After the server marks the user as paid, the same button succeeds and then hides itself.
        waitUntil { ShadowToast.getTextOfLatestToast() == "VIP ativado!" }
        assertTrue(SessionManager.isVip())
        assertEquals(View.GONE, button.visibility)
    }

    @Test
    fun notificationsListAndMarkRead() {
        val screen = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        // The list arrives asynchronously from the server, which holds two notifications, both
        // unread.
        waitUntil { screen.notifications.size == 2 }
        val first = screen.notifications[0]
        assertFalse(first.read)
        // Clicking the first row marks that notification read locally and on the server.
        screen.findViewById<RecyclerView>(R.id.list).getChildAt(0).performClick()
        waitUntil { screen.notifications[0].read }
        // fetchNotifications returns an untyped value, hence the cast; rereading from the server
        // shows only the clicked notification as read.
        val stored = CineApi.fetchNotifications() as List<NotificationItem>
        assertTrue(stored.first { it.id == first.id }.read)
        assertFalse(stored.first { it.id != first.id }.read)
    }

    @Test
    fun pingLoadsConfigAndRefreshesUser() {
        signIn()
        server.users.values.first().put("displayName", "Nome Novo")
        // One ping loads the remote config and the app config and reloads the user, so the display
        // name changed on the server reaches the session.
        runBlocking { pingCoroutine() }
        assertTrue(AppUtils.remoteConfig!!.enabled)
        assertTrue(AppUtils.appConfig!!.vipEnabled)
        assertEquals("Nome Novo", SessionManager.currentUser.displayName)
    }
}

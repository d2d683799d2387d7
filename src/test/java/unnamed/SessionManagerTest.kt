/*
 * Tests SessionManager under Robolectric, pointing ApiClient at a local HttpServer that answers
 * with a chosen status and body. currentUser, listeners and the stored preferences outlive a
 * single test, so clear() resets all three before each test and stop() shuts the last server down
 * afterwards. Tests build state directly, writing the token into AppPrefs and a parsed user into
 * currentUser. They then check what parseUser, isVip, isLoggedIn, restore and refreshUser make of
 * that state.
 */
package unnamed

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The session rules: parsing, VIP, logged-in state, restore, refresh and the unauthorized logout. */
@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {
    private var server: HttpServer? = null

    @Before
    fun clear() {
        SessionManager.currentUser = null
        SessionManager.listeners.clear()
        AppPrefs.sp.edit().clear().apply()
    }

    @After
    fun stop() {
        server?.stop(0)
    }

    /** A server whose /api/auth/me answers this status and body. */
    private fun answer(status: Int, body: String) {
        // Port 0 lets the system choose a free port, which is read back below to set
        // ApiClient.baseUrl.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val bytes = body.toByteArray()
                ex.sendResponseHeaders(status, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
            start()
        }
        ApiClient.baseUrl = "http://127.0.0.1:" + server!!.address.port
    }

    /**
     * A null token leaves the preferences alone, so a test can have a user without a token.
     */
    private fun signedIn(token: String?) {
        if (token != null) AppPrefs.sp.edit().putString("token", token).apply()
        SessionManager.currentUser = SessionManager.parseUser(JSONObject("""{"id":"1","username":"ana"}"""))
    }

    @Test
    fun parseUserDefaults() {
        // Empty email and avatarUrl strings become null, the missing displayName falls back to the
        // username, and absent flags give false, 0 and a shown badge.
        val u = SessionManager.parseUser(JSONObject("""{"id":"7","username":"ana","email":"","avatarUrl":""}"""))
        assertEquals("ana", u.displayName)
        assertNull(u.email)
        assertNull(u.avatarUrl)
        assertFalse(u.isVip || u.isAdmin)
        assertEquals(0L, u.vipExpiry)
        assertTrue(u.vipShowBadge)
        val v = SessionManager.parseUser(JSONObject("""{"displayName":"Ana B","vipShowBadge":false,"email":"a@b.c"}"""))
        assertEquals("Ana B", v.displayName)
        assertEquals("a@b.c", v.email)
        assertFalse(v.vipShowBadge)
    }

    @Test
    fun isVipByFlagOrFutureExpiry() {
        assertFalse(SessionManager.isVip())
        // Expiries 60000 ms, one minute, either side of now keep the result stable however slowly
        // the test runs.
        val now = System.currentTimeMillis()
        SessionManager.currentUser = SessionManager.parseUser(JSONObject().put("isVip", true))
        assertTrue(SessionManager.isVip())
        SessionManager.currentUser = SessionManager.parseUser(JSONObject().put("vipExpiry", now + 60000))
        assertTrue(SessionManager.isVip())
        SessionManager.currentUser = SessionManager.parseUser(JSONObject().put("vipExpiry", now - 60000))
        assertFalse(SessionManager.isVip())
    }

    @Test
    fun loggedInNeedsTokenAndUser() {
        signedIn(null)
        assertFalse(SessionManager.isLoggedIn())
        AppPrefs.sp.edit().putString("token", "t").apply()
        assertTrue(SessionManager.isLoggedIn())
        SessionManager.currentUser = null
        assertFalse(SessionManager.isLoggedIn())
    }

    @Test
    fun restoreReadsStoredUser() {
        // The "user" key is also where refreshUser stores the fresh JSON, as the next test checks.
        AppPrefs.sp.edit().putString("user", """{"id":"3","username":"bia"}""").apply()
        SessionManager.restore()
        assertEquals("bia", SessionManager.currentUser.username)
    }

    @Test
    fun refreshUserStoresUserAndTellsListeners() {
        answer(200, """{"user":{"id":"1","username":"ana","displayName":"Ana Nova"}}""")
        signedIn("t")
        var told = 0
        SessionManager.listeners.add(Runnable { told++ })
        SessionManager.refreshUser()
        // Runs whatever refreshUser left queued on the main looper before the user, the stored
        // JSON and the listener count are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Ana Nova", SessionManager.currentUser.displayName)
        assertTrue(AppPrefs.sp.getString("user", "")!!.contains("Ana Nova"))
        assertEquals(1, told)
    }

    @Test
    fun unauthorizedLogsOutOtherErrorsKeepSession() {
        // A 500 must keep the session, while a 401 clears both the user and the token, and a 403
        // also logs out.
        answer(500, """{"error":"boom"}""")
        signedIn("t")
        SessionManager.refreshUser()
        assertTrue(SessionManager.isLoggedIn())
        // Frees the first server before answer() starts another; the @After method stops only the
        // last one.
        stop()
        answer(401, "{}")
        SessionManager.refreshUser()
        assertNull(SessionManager.currentUser)
        assertNull(AppPrefs.sp.getString("token", null))
        stop()
        answer(403, """{"error":"unauthorized"}""")
        signedIn("t")
        SessionManager.refreshUser()
        assertFalse(SessionManager.isLoggedIn())
    }
}

/*
 * Exercises ProgressRepository's static state against an ApiServer started for each test, with
 * ApiClient pointed at it. Every test begins signed out, with empty upload queues, a zero sync
 * time and one listener in pendingItems that records the thread each change notice arrives on. The
 * save helper writes an entry under the INSTANCE lock, queues its key and posts a refresh.
 * waitUntil polls while idling the main looper, because posted notices only run when that looper
 * is idled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.api.ApiServer;

/** The progress/favourites/watched store, its change notice and its sync with the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProgressRepositoryTest {
    private ApiServer server;
    private final List<Thread> notified = new ArrayList<>();
    /**
     * Records the thread of every change notice, so a check can tell main-thread delivery from a
     * call on the thread that made the change.
     */
    private final Runnable listener = () -> notified.add(Thread.currentThread());

    @Before
    public void start() throws Exception {
        server = ApiServer.start(0);
        ApiClient.baseUrl = server.baseUrl();
        // These fields are static and outlive each test, so they are reset here. Leftovers would
        // change queue contents, sync throttling and notice counts.
        SessionManager.currentUser = null;
        ProgressRepository.pendingFavoriteIds.clear();
        ProgressRepository.pendingItems.clear();
        ProgressRepository.pendingItems.add(listener);
        // A zero lastSyncTime leaves the throttle open, so the first unforced flush runs.
        ProgressRepository.lastSyncTime = 0;
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Saves an entry the way PlayerActivity.saveWatchProgress does. */
    private static void save(int mediaId, int episodeId, long pos, long duration, long updatedAt) throws Exception {
        FavoriteItem entry = new FavoriteItem(mediaId, "T" + mediaId, "p", null, episodeId > 0, episodeId, 1, 2, null, pos, duration, updatedAt);
        // The load, put and save act as one step for every writer that locks the same object.
        // Without the lock, two concurrent saves could each write back a map that lacks the
        // other's entry.
        synchronized (ProgressRepository.INSTANCE) {
            JSONObject map = ProgressRepository.loadProgressMap();
            map.put(entry.getKey(), ProgressRepository.progressToJson(entry));
            ProgressRepository.saveProgressMap(map);
            // The key stays queued until flushPendingFavorites uploads it, which it does only when
            // signed in.
            ProgressRepository.pendingFavoriteIds.add(entry.getKey());
            ProgressRepository.postRefresh();
        }
    }

    private static List<String> keys(List<?> items) {
        List<String> out = new ArrayList<>();
        for (Object o : items) out.add(((FavoriteItem) o).getKey());
        return out;
    }

    private void waitUntil(Callable<Boolean> what) throws Exception {
        // Gives the condition 10 s. It checks every 20 ms and idles the main looper between
        // checks, so posted work can run and make the condition true.
        long end = System.currentTimeMillis() + 10000;
        while (!what.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static JSONObject remote(String path) {
        // Reads the server's current copy of a path, to see what the uploads left there.
        return ApiClient.get(path, true);
    }

    @Test
    public void continueWatchingKeepsStartedUnfinishedNewestOnePerTitle() throws Exception {
        save(1, 0, 1000, 100000, 900);        // not past 1 s
        save(2, 0, 60000, 120000, 100);
        save(3, 0, 119500, 120000, 800);      // 99.6 %: finished
        save(4, 41, 10000, 100000, 200);
        save(4, 42, 20000, 100000, 300);      // newer episode of the same series
        save(5, 0, 2000, 100000, 50);
        save(6, 0, 96000, 100000, 60);
        // movie_1 is left out because 1000 ms is not past 1 s, and movie_3 is finished at 99.6 %.
        // Episodes 41 and 42 of title 4 collapse to the newer ep_42. The rest sort by updatedAt
        // descending: 300, 100, 60, 50.
        assertEquals(Arrays.asList("ep_42", "movie_2", "movie_6", "movie_5"), keys(ProgressRepository.loadInProgressItems()));
        // Resume needs more than 3 s and less than 95 %.
        assertEquals(60000, ProgressRepository.getResumePosition("movie_2"));
        // movie_5 is at 2 s, not more than 3 s, so resume is 0.
        assertEquals(0, ProgressRepository.getResumePosition("movie_5"));
        // movie_6 is at 96 %, past 95 %, so resume is 0 even though it still appears in the list
        // above.
        assertEquals(0, ProgressRepository.getResumePosition("movie_6"));
        // A key with no saved entry also resumes from 0.
        assertEquals(0, ProgressRepository.getResumePosition("movie_9"));
        // 60000 of 120000 ms gives a ratio of 0.5.
        assertEquals(0.5f, ProgressRepository.getProgress("movie_2").getProgressRatio(), 0.001f);
    }

    @Test
    public void progressJsonRoundTripKeepsMissingBackdropAndEpisodeTitle() throws Exception {
        FavoriteItem entry = new FavoriteItem(7, "Série", "p.png", null, true, 70, 2, 3, null, 5000, 10000, 123);
        JSONObject json = ProgressRepository.progressToJson(entry);
        // A null backdrop and episode title are written as empty strings, and parseProgress turns
        // them back into null.
        assertEquals("", json.getString("backdrop"));
        assertEquals("", json.getString("episodeTitle"));
        // A series entry is keyed by episode id, as ep_70, while the movie below is keyed by media
        // id, as movie_8.
        assertEquals("ep_70", json.getString("key"));
        // Parsing from the string form checks that the values survive serialisation, not only the
        // in-memory JSON object.
        FavoriteItem back = ProgressRepository.parseProgress(new JSONObject(json.toString()));
        assertNull(back.backdrop);
        assertNull(back.episodeTitle);
        assertEquals(entry.getKey(), back.getKey());
        assertEquals(Arrays.asList(7, 2, 3, 5000L, 10000L, 123L, true),
                Arrays.asList(back.mediaId, back.seasonNum, back.episodeNum, back.positionMs, back.durationMs, back.updatedAt, back.isSeries));
        FavoriteItem movie = ProgressRepository.parseProgress(ProgressRepository.progressToJson(
                new FavoriteItem(8, "Filme", "p", "b.png", false, 0, 0, 0, "x", 1, 2, 3)));
        // A non-empty backdrop and episode title pass through unchanged.
        assertEquals("b.png", movie.backdrop);
        assertEquals("x", movie.episodeTitle);
        assertEquals("movie_8", movie.getKey());
    }

    @Test
    public void watchedEpisodesAreACommaListOfIds() {
        assertTrue(ProgressRepository.loadWatchedEpisodes().isEmpty());
        ProgressRepository.INSTANCE.setEpisodeWatched(5, 1, true);
        ProgressRepository.INSTANCE.setEpisodeWatched(7, 1, true);
        // Clearing 5 removes it, and clearing 9, which was never set, changes nothing, so only 7
        // is stored.
        ProgressRepository.INSTANCE.setEpisodeWatched(5, 1, false);
        ProgressRepository.INSTANCE.setEpisodeWatched(9, 1, false);
        assertEquals("7", AppPrefs.sp.getString("watched_eps", null));
        // Empty items between commas are skipped on load, so this value yields 3 then 4.
        AppPrefs.sp.edit().putString("watched_eps", ",3,,4").commit();
        assertEquals(Arrays.asList("3", "4"), new ArrayList<>(ProgressRepository.loadWatchedEpisodes()));
    }

    @Test
    public void favoritesAreListedNewestFirst() throws Exception {
        JSONObject favs = new JSONObject()
                .put("10", new JSONObject().put("title", "Old").put("year", "2001").put("typeSlug", "filmes").put("updatedAt", 1))
                .put("11", new JSONObject().put("title", "New").put("year", "").put("isSeries", true).put("updatedAt", 5))
                .put("x", new JSONObject().put("title", "Bad key").put("updatedAt", 9));
        ProgressRepository.saveFavoriteMap(favs);
        List<?> list = ProgressRepository.loadFavorites();
        assertEquals(2, list.size());
        FavoriteItem first = (FavoriteItem) list.get(0), second = (FavoriteItem) list.get(1);
        // The list is newest first by updatedAt: 11 (5) before 10 (1).
        assertEquals(Arrays.asList(11, 10), Arrays.asList(first.id, second.id));
        // An empty year string is read back as null.
        assertNull(first.year);
        assertTrue(first.isSeries);
        assertEquals("2001", second.year);
        assertEquals("filmes", second.type);
    }

    @Test
    public void changesAreAnnouncedOnTheMainThread() throws Exception {
        save(2, 0, 60000, 120000, 100);
        // Idling and clearing here discards the notice from save, so only the removal's notice is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        notified.clear();
        Thread worker = new Thread(() -> ProgressRepository.INSTANCE.removeProgress("movie_2"));
        worker.start();
        worker.join();
        // Nothing has been called yet. The notice was posted to the main looper, and it runs on
        // the main thread only once that looper is idled.
        assertTrue(notified.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Looper.getMainLooper().getThread()), notified);
        assertNull(ProgressRepository.getProgress("movie_2"));
    }

    @Test
    public void mergeNewerRemoteProgressWinsAndLocalFavoritesWin() throws Exception {
        save(1, 0, 1000, 9000, 100);
        save(2, 0, 2000, 9000, 100);
        JSONObject newer = ProgressRepository.progressToJson(new FavoriteItem(1, "R", "p", null, false, 0, 0, 0, null, 5000, 9000, 200));
        JSONObject tie = ProgressRepository.progressToJson(new FavoriteItem(2, "R", "p", null, false, 0, 0, 0, null, 7000, 9000, 100));
        JSONObject added = ProgressRepository.progressToJson(new FavoriteItem(3, "R", "p", null, false, 0, 0, 0, null, 3000, 9000, 50));
        JSONObject noKey = new JSONObject(newer.toString()).put("mediaId", 4).put("key", "");
        // The newer updatedAt wins, so movie_1's remote 200 beats its local 100. On a tie at 100,
        // movie_2 keeps its local 2000. movie_3 is added, and the entry with an empty key is
        // dropped, leaving 3 entries.
        ProgressRepository.INSTANCE.mergeRemoteProgress(new JSONArray().put(newer).put(tie).put(added).put(noKey));
        assertEquals(5000, ProgressRepository.getProgress("movie_1").positionMs);
        assertEquals(2000, ProgressRepository.getProgress("movie_2").positionMs);
        assertEquals(3000, ProgressRepository.getProgress("movie_3").positionMs);
        assertEquals(3, ProgressRepository.loadProgressMap().length());

        ProgressRepository.saveFavoriteMap(new JSONObject().put("10", new JSONObject().put("title", "Local").put("updatedAt", 1)));
        ProgressRepository.INSTANCE.mergeRemoteFavorites(new JSONArray()
                .put(new JSONObject().put("mediaId", 10).put("title", "Remote").put("updatedAt", 9))
                .put(new JSONObject().put("mediaId", 11).put("title", "Other").put("updatedAt", 5)));
        JSONObject favs = ProgressRepository.loadFavoriteMap();
        // For favourites the local entry stays even though the remote updatedAt is newer (9
        // against 1). Only 11, the id missing locally, is added.
        assertEquals("Local", favs.getJSONObject("10").getString("title"));
        assertEquals("Other", favs.getJSONObject("11").getString("title"));
    }

    @Test
    public void serverSyncRunsAtMostOncePer20sUnlessForced() throws Exception {
        ProgressRepository.flushPendingProgress(true);
        assertEquals(0, ProgressRepository.lastSyncTime);   // signed out: nothing
        SessionManager.loginWithGoogle(GoogleSignIn.getIdToken());
        // Once signed in, the first unforced flush runs and stamps lastSyncTime with the current
        // time.
        ProgressRepository.flushPendingProgress(false);
        long first = ProgressRepository.lastSyncTime;
        assertTrue(first > 0);
        // 15 s after the last sync is inside the 20 s window, so this flush is skipped and the
        // time stays as set.
        ProgressRepository.lastSyncTime = first - 15000;
        ProgressRepository.flushPendingProgress(false);
        assertEquals(first - 15000, ProgressRepository.lastSyncTime);
        ProgressRepository.lastSyncTime = first - 20000;
        // At 20 s the window has passed, so the flush runs and moves the time to now.
        ProgressRepository.flushPendingProgress(false);
        assertTrue(ProgressRepository.lastSyncTime >= first);
        long future = System.currentTimeMillis() + 60000;
        ProgressRepository.lastSyncTime = future;
        // A forced flush runs even when the sync time lies in the future, and it resets the time
        // to now.
        ProgressRepository.flushPendingProgress(true);
        assertTrue(ProgressRepository.lastSyncTime < future);
        // Each sync that ran ends with a change notice.
        waitUntil(() -> notified.size() >= 3);
    }

    @Test
    public void changesAreUploadedOnlyWhenSignedIn() throws Exception {
        save(2, 0, 60000, 120000, 100);
        ProgressRepository.flushPendingFavorites();
        // While signed out, the flush leaves the queued key for a later upload.
        assertEquals(Arrays.asList("movie_2"), new ArrayList<Object>(ProgressRepository.pendingFavoriteIds));

        SessionManager.loginWithGoogle(GoogleSignIn.getIdToken());
        save(3, 0, 5000, 120000, 100);
        ProgressRepository.flushPendingFavorites();
        // Once signed in, the flush empties the queue and uploads both keys. movie_2 is included
        // because it was still queued from before sign-in.
        assertTrue(ProgressRepository.pendingFavoriteIds.isEmpty());
        waitUntil(() -> remote("/api/progress").getJSONArray("items").length() == 2);
        ProgressRepository.INSTANCE.removeProgress("movie_3");
        // Removing an entry locally also deletes the server copy, leaving only movie_2.
        waitUntil(() -> remote("/api/progress").getJSONArray("items").length() == 1);
        assertEquals("movie_2", remote("/api/progress").getJSONArray("items").getJSONObject(0).getString("key"));

        ProgressRepository.INSTANCE.setEpisodeWatched(41, 4, true);
        // Marking and unmarking an episode adds and removes its server entry.
        waitUntil(() -> remote("/api/watched").getJSONArray("items").length() == 1);
        ProgressRepository.INSTANCE.setEpisodeWatched(41, 4, false);
        waitUntil(() -> remote("/api/watched").getJSONArray("items").length() == 0);

        // run is called directly, so the server already holds each change when read. true adds and
        // false removes, so 11 is added and then taken away, and only 10 remains.
        new FavoriteSyncTask(true, new FavoriteItem(10, "Fav", "p", "2020", null, false, "filmes")).run();
        new FavoriteSyncTask(true, new FavoriteItem(11, "Gone", "p", null, null, true, "series")).run();
        new FavoriteSyncTask(false, new FavoriteItem(11, "Gone", "p", null, null, true, "series")).run();
        JSONArray favs = remote("/api/favorites").getJSONArray("items");
        assertEquals(1, favs.length());
        assertEquals("Fav", favs.getJSONObject(0).getString("title"));
    }

    @Test
    public void aFreshInstallSignedInAsTheSameUserGetsProgressAndFavoritesBack() throws Exception {
        SessionManager.loginWithGoogle(GoogleSignIn.getIdToken());
        save(2, 0, 60000, 120000, 100);
        ProgressRepository.flushPendingFavorites();
        new FavoriteSyncTask(true, new FavoriteItem(10, "Fav", "p", "2020", null, false, "filmes")).run();
        waitUntil(() -> remote("/api/progress").getJSONArray("items").length() == 1);

        // Clearing every preference and the session leaves the app as on a fresh install, with no
        // local progress.
        AppPrefs.sp.edit().clear().commit();
        SessionManager.currentUser = null;
        assertTrue(ProgressRepository.loadInProgressItems().isEmpty());
        SessionManager.loginWithGoogle(GoogleSignIn.getIdToken());
        // A forced flush after sign-in pulls progress and favourites back from the server. The
        // favourites arrive asynchronously, so the check waits for them.
        ProgressRepository.flushPendingProgress(true);
        waitUntil(() -> !ProgressRepository.loadFavorites().isEmpty());
        assertEquals(Arrays.asList("movie_2"), keys(ProgressRepository.loadInProgressItems()));
        assertEquals(60000, ProgressRepository.getResumePosition("movie_2"));
        FavoriteItem fav = (FavoriteItem) ProgressRepository.loadFavorites().get(0);
        assertEquals(Arrays.asList(10, "Fav", "2020", "filmes"), Arrays.asList(fav.id, fav.title, fav.year, fav.type));
        assertFalse(fav.isSeries);
    }
}

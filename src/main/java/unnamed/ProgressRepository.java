/*
 * Stores watch progress, favorites and watched episodes as JSON in SharedPreferences and syncs
 * changes on background threads while a session is logged in. Each map is read fresh from
 * preferences, edited, and written back with apply; the synchronized instance methods serialize
 * their own read-modify-write cycles. Remote arrays are merged into the local maps, reads parse
 * entries into FavoriteItem objects, and local edits post a refresh to the main thread. The save
 * and watched-episode methods throw when AppPrefs.sp is unset, while the two map loaders fall back
 * to an empty object.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProgressRepository {
    /**
     * Ids queued for sync; flushPendingFavorites looks each one up in the progress map and then
     * clears the set.
     */
    public static final LinkedHashSet pendingFavoriteIds = new LinkedHashSet();
    public static final ArrayList pendingItems = new ArrayList();
    /**
     * Time of the last started progress sync, used for the 20-second cooldown; volatile so every
     * thread reads the latest stamp.
     */
    public static volatile long lastSyncTime = 0;
    /**
     * Bound to the main looper, so posted refresh tasks run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ProgressRepository INSTANCE = new ProgressRepository();

    /**
     * Builds a FavoriteItem from one stored progress object; missing numbers read as 0 and missing
     * strings as empty text, while an empty backdrop or episode title becomes null.
     */
    public static FavoriteItem parseProgress(JSONObject item) {
        int mediaId = item.optInt("mediaId");
        String title = item.optString("title");
        String poster = item.optString("poster");
        String backdrop = item.optString("backdrop");
        if (backdrop.length() == 0) {
            backdrop = null;
        }
        boolean isSeries = item.optBoolean("isSeries");
        int episodeId = item.optInt("episodeId");
        int seasonNum = item.optInt("seasonNum");
        int episodeNum = item.optInt("episodeNum");
        String episodeTitle = item.optString("episodeTitle");
        if (episodeTitle.length() == 0) {
            episodeTitle = null;
        }
        return new FavoriteItem(mediaId, title, poster, backdrop, isSeries, episodeId, seasonNum, episodeNum, episodeTitle, item.optLong("positionMs"), item.optLong("durationMs"), item.optLong("updatedAt"));
    }

    /**
     * Inverse of parseProgress: a null backdrop or episode title is written as an empty string,
     * which parseProgress turns back into null, and the item's key is added under "key" for
     * mergeRemoteProgress.
     */
    public static JSONObject progressToJson(FavoriteItem item) throws JSONException {
        JSONObject json = new JSONObject().put("mediaId", item.mediaId).put("title", item.title).put("poster", item.poster);
        String backdrop = item.backdrop;
        JSONObject withEpisode = json.put("backdrop", backdrop == null ? "" : backdrop).put("isSeries", item.isSeries).put("episodeId", item.episodeId)
                .put("seasonNum", item.seasonNum).put("episodeNum", item.episodeNum);
        String episodeTitle = item.episodeTitle;
        return withEpisode.put("episodeTitle", episodeTitle != null ? episodeTitle : "").put("positionMs", item.positionMs).put("durationMs", item.durationMs)
                .put("updatedAt", item.updatedAt).put("key", item.getKey());
    }

    /**
     * Returns at most one in-progress item per mediaId: entries are parsed, filtered, sorted with
     * SortComparator(6), and the first item met for each mediaId is kept.
     */
    public static ArrayList loadInProgressItems() {
        JSONObject map = loadProgressMap();
        ArrayList parsed = new ArrayList();
        Iterator<String> keysIterator = map.keys();
        Intrinsics.checkNotNullExpressionValue(keysIterator, "keys(...)");
        while (keysIterator.hasNext()) {
            JSONObject element = map.optJSONObject(keysIterator.next());
            if (element != null) {
                parsed.add(parseProgress(element));
            }
        }
        ArrayList inProgress = new ArrayList();
        for (Object o : parsed) {
            FavoriteItem item = (FavoriteItem) o;
            // Keeps items with more than one second watched and a progress ratio under 0.995;
            // positionMs of exactly 1000 is dropped, since the test is strictly greater.
            if (item.positionMs > 1000L && item.getProgressRatio() < 0.995F) {
                inProgress.add(item);
            }
        }
        Iterable sorted = ListUtils.sortWith(inProgress, new SortComparator(6));
        final HashSet seenIds = new HashSet();
        final ArrayList result = new ArrayList();
        for (Object o : sorted) {
            FavoriteItem next = (FavoriteItem) o;
            // HashSet.add returns false for a repeated mediaId, so later items for the same media
            // in sorted order are dropped.
            if (seenIds.add(next.mediaId)) {
                result.add(next);
            }
        }
        return result;
    }

    /**
     * A null string, malformed JSON or an unset preference handle all yield an empty JSONObject,
     * because the catch also covers the uninitialized-property exception.
     */
    public static JSONObject loadProgressMap() {
        JSONObject progressMap;
        try {
            SharedPreferences sharedPreferences = AppPrefs.sp;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sp");
                throw null;
            }
            String raw = sharedPreferences.getString("prog_map", "{}");
            progressMap = new JSONObject(raw != null ? raw : "{}");
        } catch (Throwable e) {
            progressMap = new JSONObject();
        }
        return progressMap;
    }

    /**
     * Same fallback rules as loadProgressMap, applied to the favorites key.
     */
    public static JSONObject loadFavoriteMap() {
        JSONObject favoriteMap;
        try {
            SharedPreferences sharedPreferences = AppPrefs.sp;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sp");
                throw null;
            }
            String raw = sharedPreferences.getString("fav_map", "{}");
            favoriteMap = new JSONObject(raw != null ? raw : "{}");
        } catch (Throwable e) {
            favoriteMap = new JSONObject();
        }
        return favoriteMap;
    }

    /**
     * Lists favorites ordered by SortComparator(7) over (updatedAt, item) pairs, then strips the
     * pairs down to the items.
     */
    public static ArrayList loadFavorites() {
        JSONObject favoriteMap = loadFavoriteMap();
        ArrayList entries = new ArrayList();
        Iterator<String> keysIterator = favoriteMap.keys();
        while (keysIterator.hasNext()) {
            String key = keysIterator.next();
            JSONObject element = favoriteMap.optJSONObject(key);
            if (element == null) {
                continue;
            }
            // The map key is the only source of mediaId here, so keys that do not parse as
            // integers are skipped.
            Integer parsedId = StringParsing.toIntOrNull(key);
            if (parsedId != null) {
                int mediaId = parsedId;
                Long updatedAt = element.optLong("updatedAt");
                String title = element.optString("title");
                String poster = element.optString("poster");
                String year = element.optString("year");
                if (year.length() == 0) {
                    year = null;
                }
                boolean isSeries = element.optBoolean("isSeries");
                String typeSlug = element.optString("typeSlug");
                if (typeSlug.length() == 0) {
                    typeSlug = null;
                }
                // Empty year and typeSlug become null; mergeRemoteFavorites stores missing values
                // as empty strings, so this restores null.
                FavoriteItem summary = new FavoriteItem(mediaId, 16, title, poster, year, typeSlug, isSeries);
                entries.add(new ValuePair(updatedAt, summary));
            }
        }
        Iterable sorted = ListUtils.sortWith(entries, new SortComparator(7));
        ArrayList result = new ArrayList(IterableUtils.collectionSizeOrDefault(sorted));
        for (ValuePair pair : (Iterable<ValuePair>) sorted) {
            result.add((FavoriteItem) pair.second);
        }
        return result;
    }

    /**
     * A null string from toString removes the stored key; otherwise the JSON is written
     * asynchronously with apply.
     */
    public static void saveFavoriteMap(JSONObject favoriteMap) {
        String rawString = favoriteMap.toString();
        SharedPreferences sharedPreferences = AppPrefs.sp;
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (rawString == null) {
                editor.remove("fav_map");
            } else {
                editor.putString("fav_map", rawString);
            }
            editor.apply();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sp");
            throw null;
        }
    }

    /**
     * Does nothing unless logged in; gathers the progress entries for queued ids, clears the queue
     * even when nothing matches, and sends the found entries on a new thread.
     */
    public static void flushPendingFavorites() {
        if (SessionManager.isLoggedIn()) {
            LinkedHashSet pendingIds = pendingFavoriteIds;
            if (pendingIds.isEmpty()) {
                return;
            }
            JSONObject progressMap = loadProgressMap();
            JSONArray syncTasks = new JSONArray();
            // Iterates a list copy of the set, so the clear that follows cannot disturb this loop.
            for (String key : (List<String>) ListUtils.toList(pendingIds)) {
                JSONObject itemData = progressMap.optJSONObject(key);
                if (itemData != null) {
                    syncTasks.put(itemData);
                }
            }
            // Cleared before the thread starts, so ids without a progress entry are dropped, not
            // retried.
            pendingIds.clear();
            if (syncTasks.length() == 0) {
                return;
            }
            new Thread(new DelayedRunnable(syncTasks, 16)).start();
        }
    }

    public static void saveProgressMap(JSONObject progressMap) {
        String rawString = progressMap.toString();
        SharedPreferences sharedPreferences = AppPrefs.sp;
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (rawString == null) {
                editor.remove("prog_map");
            } else {
                editor.putString("prog_map", rawString);
            }
            editor.apply();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sp");
            throw null;
        }
    }

    public static void postRefresh() {
        mainHandler.post(new RefreshTask(0));
    }

    /**
     * Starts a background sync at most once per 20 seconds unless bypassCooldown is set; for
     * example a call 15000 ms after the last sync is ignored, one at 20000 ms runs.
     */
    public static void flushPendingProgress(boolean bypassCooldown) {
        if (!SessionManager.isLoggedIn()) {
            return;
        }
        long nowTimestamp = System.currentTimeMillis();
        if (bypassCooldown || nowTimestamp - lastSyncTime >= 20000) {
            // Stamped before the thread starts, so later calls during a slow sync still wait out
            // the cooldown.
            lastSyncTime = nowTimestamp;
            new Thread(new RefreshTask(1)).start();
        }
    }

    /**
     * Returns null when no progress entry exists for the key.
     */
    public static FavoriteItem getProgress(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        JSONObject data = loadProgressMap().optJSONObject(key);
        if (data != null) {
            return parseProgress(data);
        }
        return null;
    }

    public static long getResumePosition(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        FavoriteItem item = getProgress(key);
        if (item == null) {
            return 0;
        }
        long positionMs = item.positionMs;
        // Resumes only past 3 seconds and below a 0.95 progress ratio; positionMs of exactly 3000
        // returns 0, so playback starts from the beginning.
        if (positionMs > 3000 && item.getProgressRatio() < 0.95f) {
            return positionMs;
        }
        return 0;
    }

    /**
     * Reads the comma-separated watched list, dropping empty pieces so an empty string or doubled
     * commas add no ids; the LinkedHashSet keeps stored order. Throws if AppPrefs.sp is unset.
     */
    public static LinkedHashSet loadWatchedEpisodes() {
        SharedPreferences sharedPreferences = AppPrefs.sp;
        if (sharedPreferences != null) {
            String rawList = sharedPreferences.getString("watched_eps", "");
            Iterable parts = StringUtils.split(rawList != null ? rawList : "", new String[]{","});
            ArrayList nonEmpty = new ArrayList();
            for (Object part : parts) {
                if (((String) part).length() > 0) {
                    nonEmpty.add(part);
                }
            }
            return new LinkedHashSet(nonEmpty);
        }
        Intrinsics.throwUninitializedPropertyAccessException("sp");
        throw null;
    }

    /**
     * Adds remote favorites whose mediaId key is not stored yet, so an existing local entry is
     * never overwritten; checked exceptions are rethrown unchecked.
     */
    public final synchronized void mergeRemoteFavorites(JSONArray remoteFavorites) {
        try {
            if (remoteFavorites == null) {
                return;
            }
            JSONObject favoriteMap = loadFavoriteMap();
            int count = remoteFavorites.length();
            for (int i = 0; i < count; i++) {
                JSONObject item = remoteFavorites.optJSONObject(i);
                if (item != null) {
                    // A missing mediaId reads as 0, so all such items share the key "0" and only
                    // the first is added.
                    String key = String.valueOf(item.optInt("mediaId"));
                    if (!favoriteMap.has(key)) {
                        favoriteMap.put(key, new JSONObject().put("title", item.optString("title")).put("poster", item.optString("poster")).put("year", item.optString("year")).put("isSeries", item.optBoolean("isSeries")).put("typeSlug", item.optString("typeSlug")).put("updatedAt", item.optLong("updatedAt")));
                    }
                }
            }
            saveFavoriteMap(favoriteMap);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Keeps the newer of local and remote per key by updatedAt; a tie keeps the local entry, and
     * items with an empty key are ignored.
     */
    public final synchronized void mergeRemoteProgress(JSONArray remoteEntries) {
        try {
            if (remoteEntries == null) {
                return;
            }
            JSONObject progressJson = loadProgressMap();
            int count = remoteEntries.length();
            for (int i = 0; i < count; i++) {
                JSONObject item = remoteEntries.optJSONObject(i);
                if (item != null) {
                    String key = item.optString("key");
                    Intrinsics.checkNotNull(key);
                    if (key.length() != 0) {
                        JSONObject existing = progressJson.optJSONObject(key);
                        if (existing == null || item.optLong("updatedAt") > existing.optLong("updatedAt")) {
                            // The whole remote object is stored, its "key" field included.
                            progressJson.put(key, item);
                        }
                    }
                }
            }
            saveProgressMap(progressJson);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Deletes locally first, refreshes the UI, then notifies the server on a background thread
     * when logged in.
     */
    public final synchronized void removeProgress(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        JSONObject progressJson = loadProgressMap();
        progressJson.remove(key);
        saveProgressMap(progressJson);
        postRefresh();
        if (SessionManager.isLoggedIn()) {
            new Thread(new DelayedRunnable(key, 15)).start();
        }
    }

    /**
     * Toggles one episode id in the watched set, saves it comma-joined, refreshes the UI and syncs
     * the change in the background when logged in.
     */
    public final synchronized void setEpisodeWatched(int episodeId, int mediaId, boolean isWatched) {
        LinkedHashSet watchedIds = loadWatchedEpisodes();
        if (isWatched) {
            watchedIds.add(String.valueOf(episodeId));
        } else {
            watchedIds.remove(String.valueOf(episodeId));
        }
        String serialized = ListUtils.join(watchedIds, ",", null, null, null, 62);
        SharedPreferences sharedPreferences = AppPrefs.sp;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString("watched_eps", serialized).apply();
            postRefresh();
            if (SessionManager.isLoggedIn()) {
                new Thread(new WatchedEpisodeSyncTask(episodeId, mediaId, isWatched)).start();
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sp");
        throw null;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

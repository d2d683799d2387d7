/*
 * A Runnable so the post can run on a background thread; the ids and the flag are fixed when it is
 * built.
 */
package unnamed;

import org.json.JSONObject;

/** Sends one watched mark (set or cleared) to the server. */
public final class WatchedEpisodeSyncTask implements Runnable {
    public final int episodeId;
    public final int mediaId;
    public final boolean watched;

    public WatchedEpisodeSyncTask(int episodeId, int mediaId, boolean watched) {
        this.episodeId = episodeId;
        this.mediaId = mediaId;
        this.watched = watched;
    }

    @Override
    public void run() {
        try {
            // Every failure is swallowed, so a lost mark is not retried by this task.
            ApiClient.post("/api/watched", new JSONObject().put("episodeId", episodeId).put("mediaId", mediaId)
                    .put("watched", watched), true);
        } catch (Throwable ignored) {
        }
    }
}

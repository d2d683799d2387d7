/*
 * Runs one of two progress uploads chosen by id, posting payload wrapped in a JSON object; any
 * other id does nothing.
 */
package unnamed;

import org.json.JSONObject;

/** ProgressRepository's upload runnables, run on their own thread; the number picks the job. */
public final class DelayedRunnable implements Runnable {
    public final Object payload;
    public final int id;

    public DelayedRunnable(Object payload, int id) {
        this.payload = payload;
        this.id = id;
    }

    @Override
    public void run() {
        // An upload that fails is dropped: the keys already left the pending queue.
        try {
            // Catching Throwable covers a JSONException from put and any network error, so run
            // never throws on the worker thread.
            switch (id) {
                case 15:
                    // payload: the progress key removed locally
                    ApiClient.post("/api/progress/remove", new JSONObject().put("key", payload), true);
                    // Without this return a removal would fall through and also post the key to
                    // /api/progress.
                    return;
                case 16:
                    // payload: JSONArray of progress entries as stored in prog_map
                    ApiClient.post("/api/progress", new JSONObject().put("items", payload), true);
            }
        } catch (Throwable ignored) {
        }
    }
}

/*
 * One Runnable class stands in for several store jobs, picked by id. Ids 0 and 3 run a copy of a
 * listener list, each entry as a Runnable; id 1 pushes queued favourites, pulls progress and
 * favourites from the API, merges them and then calls postRefresh. Any other id does nothing.
 */
package unnamed;

import java.util.ArrayList;

/** The stores' merged runnables; the number picks the job. */
public final class RefreshTask implements Runnable {
    public final int id;

    public RefreshTask(int id) {
        this.id = id;
    }

    @Override
    public void run() {
        // Ids without a case, 2 among them, fall out of the switch and the run does nothing.
        switch (id) {
            // Each entry is cast to Runnable, so anything else in pendingItems throws
            // ClassCastException and stops the remaining listeners.
            case 0:
                // Posted to the main thread by ProgressRepository.postRefresh: every registered
                // listener is told that the store changed. A copy is iterated, so a listener may
                // unregister itself.
                for (Object listener : new ArrayList<Object>(ProgressRepository.pendingItems)) {
                    ((Runnable) listener).run();
                }
                return;
            case 1:
                // Started by flushPendingProgress on its own thread: sends the changes queued while
                // signed out, then pulls the signed-in user's progress and favourites and merges
                // them into the local maps. A failure is dropped; the next sync tries again.
                try {
                    // Queued changes go up before anything is pulled, so the lists fetched next
                    // already include them.
                    ProgressRepository.flushPendingFavorites();
                    // optJSONArray gives null when "items" is missing or not an array, and that
                    // null is passed on as is.
                    ProgressRepository.INSTANCE.mergeRemoteProgress(ApiClient.get("/api/progress", true).optJSONArray("items"));
                    ProgressRepository.INSTANCE.mergeRemoteFavorites(ApiClient.get("/api/favorites", true).optJSONArray("items"));
                    // Reached only when every step above finished without throwing; any failure
                    // skips the refresh.
                    ProgressRepository.postRefresh();
                } catch (Throwable ignored) {
                }
                return;
            case 3:
                // Posted by SessionManager when the user signs in, out or is refreshed: every screen
                // that shows the user (SessionManager.listeners) updates.
                for (Object listener : new ArrayList<Object>(SessionManager.listeners)) {
                    ((Runnable) listener).run();
                }
                return;
        }
    }
}

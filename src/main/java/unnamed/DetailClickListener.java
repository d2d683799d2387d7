/*
 * Handles clicks on the detail screen, with kind choosing one of three actions on a ContentDetails
 * item. Kinds 0 and 2 both open the episode list through the activity. Kind 1 launches
 * PlayerSelectActivity for the item as a movie. Every other kind, including the 3 set by the
 * two-argument constructor, toggles the item in the stored favourites map, posts a refresh, starts
 * a background sync when a session is logged in, and updates the favourite icon. A JSONException
 * from building the stored record is rethrown unchecked.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenvonor.stream.ui.DetailActivity;
import com.fenvonor.stream.ui.PlayerSelectActivity;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class DetailClickListener implements View.OnClickListener {
    public final int kind;
    public final DetailActivity activity;
    public final ContentDetails item;

    /**
     * Fixes kind to 3, so these clicks always toggle the favourite.
     */
    public DetailClickListener(ContentDetails item, DetailActivity activity) {
        this.kind = 3;
        this.item = item;
        this.activity = activity;
    }

    public DetailClickListener(DetailActivity activity, ContentDetails item, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        try {
            switch (kind) {
                case 0: {
                    DetailActivity this$0 = activity;
                    Intrinsics.checkNotNullParameter(this$0, "this$0");
                    ContentDetails d = item;
                    Intrinsics.checkNotNullParameter(d, "$d");
                    this$0.openEpisodes(d);
                    return;
                }
                case 1: {
                    Context this$0 = activity;
                    Intrinsics.checkNotNullParameter(this$0, "this$0");
                    ContentDetails d = item;
                    Intrinsics.checkNotNullParameter(d, "$d");
                    String title = d.title;
                    // Title, poster and backdrop must all be non-null. checkNotNullParameter
                    // throws before the intent is built, so one missing field stops the
                    // navigation.
                    Intrinsics.checkNotNullParameter(title, "title");
                    String poster = d.poster;
                    Intrinsics.checkNotNullParameter(poster, "poster");
                    String backdrop = d.backdrop;
                    Intrinsics.checkNotNullParameter(backdrop, "backdrop");
                    Intent intent = new Intent(this$0, PlayerSelectActivity.class);
                    // The same playableId goes out as both "playableId" and "mediaId", and isMovie
                    // is always true on this path.
                    int id = d.playableId;
                    intent.putExtra("playableId", id);
                    intent.putExtra("isMovie", true);
                    intent.putExtra("mediaId", id);
                    intent.putExtra("title", title);
                    intent.putExtra("poster", poster);
                    intent.putExtra("backdrop", backdrop);
                    this$0.startActivity(intent);
                    return;
                }
                case 2: {
                    DetailActivity this$0 = activity;
                    Intrinsics.checkNotNullParameter(this$0, "this$0");
                    ContentDetails d = item;
                    Intrinsics.checkNotNullParameter(d, "$d");
                    this$0.openEpisodes(d);
                    return;
                }
                default: {
                    ContentDetails d = item;
                    DetailActivity this$0 = activity;
                    Intrinsics.checkNotNullParameter(this$0, "this$0");
                    // Favourites are keyed by the item's id as a decimal string, not by
                    // playableId; for example, id 550 is stored under "550".
                    int id = d.id;
                    String title = d.title;
                    String poster = d.poster;
                    String year = d.year;
                    boolean isSeries = !d.isMovie;
                    String mediaType = this$0.typeSlug;
                    // typeSlug wins when it is set. Otherwise the activity's current details
                    // decide: a movie gives "filmes", while a series or null details give
                    // "series".
                    if (mediaType == null) {
                        ContentDetails sx = this$0.details;
                        mediaType = (sx != null && sx.isMovie) ? "filmes" : "series";
                    }
                    FavoriteItem favorite = new FavoriteItem(id, title, poster, year, null, isSeries, mediaType);
                    // Toggle the favourite locally, then sync it when a user is logged in.
                    synchronized (ProgressRepository.INSTANCE) {
                        // The load, toggle and save all run under the lock on
                        // ProgressRepository.INSTANCE. Two clicks from this listener therefore
                        // cannot both read the old map and drop one change.
                        JSONObject favs = ProgressRepository.loadFavoriteMap();
                        String idStr = String.valueOf(id);
                        boolean isFav;
                        // An existing key means the item is already a favourite, so it is removed
                        // and isFav becomes false. Otherwise a record stamped with the current
                        // time is added and isFav becomes true.
                        if (favs.has(idStr)) {
                            favs.remove(idStr);
                            isFav = false;
                        } else {
                            JSONObject value = new JSONObject()
                                    .put("title", title)
                                    .put("poster", poster)
                                    .put("year", year)
                                    .put("isSeries", isSeries)
                                    .put("typeSlug", mediaType)
                                    .put("updatedAt", System.currentTimeMillis());
                            favs.put(idStr, value);
                            isFav = true;
                        }
                        ProgressRepository.saveFavoriteMap(favs);
                        ProgressRepository.postRefresh();
                        // The local change is saved and a refresh posted whether or not a user is
                        // logged in. Only the remote sync depends on login; it runs on a new
                        // thread per click, with the new isFav state and the FavoriteItem built
                        // above.
                        if (SessionManager.isLoggedIn()) {
                            FavoriteSyncTask task = new FavoriteSyncTask(isFav, favorite);
                            new Thread(task).start();
                        }
                    }
                    // Runs after the lock is released, on the click's thread.
                    this$0.refreshFavoriteIcon();
                }
            }
        } catch (JSONException e) {
            // rethrow never returns; the throw only gives the compiler a terminating statement.
            throw rethrow(e);
        }
    }

    // Rethrows the checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Posts one favourite change through ApiClient.post: the poster fields and a fresh timestamp when
 * isFavorite is true, otherwise only the id to the removal path.
 */
package unnamed;

import org.json.JSONObject;

/** Sends one favourite toggle to the server: added with its poster fields, or removed by id. */
public final class FavoriteSyncTask implements Runnable {
    public final boolean isFavorite;
    public final FavoriteItem item;

    public FavoriteSyncTask(boolean isFavorite, FavoriteItem item) {
        this.isFavorite = isFavorite;
        this.item = item;
    }

    @Override
    public void run() {
        // Every failure, from building the JSON or from the request, is swallowed, so the task
        // reports nothing and does not retry.
        try {
            if (isFavorite) {
                // Same fields as the local fav_map entry, which mergeRemoteFavorites reads back.
                ApiClient.post("/api/favorites", new JSONObject().put("mediaId", item.id).put("title", item.title)
                        .put("poster", item.poster).put("year", item.year).put("isSeries", item.isSeries)
                        .put("typeSlug", item.type).put("updatedAt", System.currentTimeMillis()), true);
            } else {
                // id equals mediaId in every FavoriteItem, so either shape can be removed this
                // way.
                ApiClient.post("/api/favorites/remove", new JSONObject().put("mediaId", item.id), true);
            }
        } catch (Throwable ignored) {
        }
    }
}

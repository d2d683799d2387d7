/*
 * Stand-in for the backend's per-user progress, favourites and watched-episode routes (part of the
 * API stand-in, see ApiServer). Everything is kept per signed-in user in ApiServer.dataOf(user),
 * in the shapes ProgressRepository sends and merges back.
 */
package stubs.api;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProgressRoutes {
    private ProgressRoutes() {
    }

    static void register(ApiServer s) {
        s.route("GET /api/progress", r -> items(store(s, r, "progress")));
        // Entries as in the app's prog_map, each with its "key"; the newer updatedAt wins.
        s.route("POST /api/progress", r -> {
            JSONObject progress = store(s, r, "progress");
            for (Object o : ApiServer.list(r.body.optJSONArray("items"))) {
                JSONObject item = (JSONObject) o;
                String key = item.optString("key");
                JSONObject old = progress.optJSONObject(key);
                if (!key.isEmpty() && (old == null || item.optLong("updatedAt") >= old.optLong("updatedAt"))) {
                    progress.put(key, item);
                }
            }
            return ok();
        });
        s.route("POST /api/progress/remove", r -> {
            store(s, r, "progress").remove(r.body.optString("key"));
            return ok();
        });
        s.route("GET /api/favorites", r -> items(store(s, r, "favorites")));
        s.route("POST /api/favorites", r -> {
            store(s, r, "favorites").put(String.valueOf(mediaId(r)), r.body);
            return ok();
        });
        s.route("POST /api/favorites/remove", r -> {
            store(s, r, "favorites").remove(String.valueOf(mediaId(r)));
            return ok();
        });
        s.route("GET /api/watched", r -> items(store(s, r, "watched")));
        s.route("POST /api/watched", r -> {
            JSONObject watched = store(s, r, "watched");
            String episodeId = String.valueOf(r.body.optInt("episodeId"));
            if (r.body.optBoolean("watched")) {
                watched.put(episodeId, new JSONObject().put("episodeId", r.body.optInt("episodeId")).put("mediaId", r.body.optInt("mediaId")));
            } else {
                watched.remove(episodeId);
            }
            return ok();
        });
    }

    /** The signed-in user's map under name (401 when signed out). */
    private static JSONObject store(ApiServer s, ApiServer.Request r, String name) throws Exception {
        JSONObject data = s.dataOf(ApiServer.requireUser(r));
        if (!data.has(name)) {
            data.put(name, new JSONObject());
        }
        return data.getJSONObject(name);
    }

    private static int mediaId(ApiServer.Request r) throws ApiServer.Failure {
        int id = r.body.optInt("mediaId");
        if (id <= 0) {
            throw new ApiServer.Failure(400, "missing_media_id");
        }
        return id;
    }

    private static JSONObject items(JSONObject map) throws Exception {
        JSONArray items = new JSONArray();
        for (java.util.Iterator<String> keys = map.keys(); keys.hasNext(); ) {
            items.put(map.get(keys.next()));
        }
        return new JSONObject().put("items", items);
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("ok", true);
    }
}

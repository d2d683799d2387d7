/*
 * Stand-in for the backend's player routes (part of the API stand-in, see ApiServer): the sources of
 * a movie or episode, built from the catalogue's "sources" templates, the media they point to (an HLS
 * playlist, a page carrying that playlist AES-GCM sealed for the encrypted source, or a small MP4 whose length is the title's "duration", default 90 min for a movie and
 * 40 min for an episode; no real video), a season's episodes and problem reports.
 */
package stubs.api;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

final class PlayerRoutes {
    private PlayerRoutes() {
    }

    static void register(ApiServer s) {
        // {movie_id, is_movie} or {ep_id}: one entry per catalogue source, each its own server (position).
        s.route("POST /api/player", r -> {
            boolean movie = r.body.optBoolean("is_movie");
            int id = Integer.parseInt(r.body.optString(movie ? "movie_id" : "ep_id", "0"));
            Object[] found = find(s, id);
            if (found == null || movie != (found[1] == null)) throw new ApiServer.Failure(404, "not_found");
            JSONObject title = (JSONObject) found[0];
            JSONArray content = new JSONArray();
            JSONArray sources = s.catalogue.getJSONArray("sources");
            JSONObject episode = (JSONObject) found[1];
            // A title or episode may name the only sources it has; an encrypted one is a page.
            JSONArray only = (episode != null ? episode : title).optJSONArray("sources");
            for (int i = 0; i < sources.length(); i++) {
                if (only != null && !ApiServer.list(only).contains(i)) continue;
                JSONObject src = sources.getJSONObject(i);
                String url = s.baseUrl() + src.getString("path").replace("{id}", String.valueOf(id));
                content.put(new JSONObject().put("lang", src.getString("lang")).put("type", src.getString("type"))
                        .put("stream_url", url).put("raw_url", src.optBoolean("is_enc") ? url : "")
                        .put("is_enc", src.optBoolean("is_enc")).put("position", i + 1));
            }
            String subtitle = episode == null ? "" : "T" + found[2] + ":E" + found[3] + " · " + episode.optString("name");
            return new JSONObject().put("title", title.getString("name")).put("subtitle", subtitle)
                    .put("backdrop", s.baseUrl() + "/img/backdrop/" + title.getInt("id") + ".png").put("content", content);
        });
        // A season's episodes (numbered in order), as CineApi.fetchEpisodes reads them.
        s.route("GET /api/season/{id}/episodes", r -> {
            int id = Integer.parseInt(r.parts[3]);
            for (JSONObject t : s.titles()) {
                for (Object season : ApiServer.list(t.optJSONArray("seasons"))) {
                    if (((JSONObject) season).getInt("id") != id) continue;
                    JSONArray content = new JSONArray();
                    JSONArray episodes = ((JSONObject) season).getJSONArray("episodes");
                    for (int i = 0; i < episodes.length(); i++) {
                        JSONObject ep = episodes.getJSONObject(i);
                        content.put(new JSONObject().put("id", ep.getInt("id")).put("episode_number", i + 1)
                                .put("name", ep.getString("name")).put("overview", ep.optString("overview"))
                                .put("backdrop", s.baseUrl() + "/img/backdrop/" + t.getInt("id") + ".png"));
                    }
                    return new JSONObject().put("content", content);
                }
            }
            throw new ApiServer.Failure(404, "not_found");
        });
        s.route("GET /media/{id}/{file}", r -> {
            Object[] found = find(s, Integer.parseInt(r.parts[2]));
            if (found == null) throw new ApiServer.Failure(404, "not_found");
            JSONObject media = found[1] != null ? (JSONObject) found[1] : (JSONObject) found[0];
            long seconds = media.optLong("duration", found[1] != null ? 2400 : 5400);
            if (r.parts[3].equals("index.m3u8")) return new ApiServer.Raw("application/vnd.apple.mpegurl", playlist(seconds));
            if (r.parts[3].equals("video.mp4")) return new ApiServer.Raw("video/mp4", mp4(seconds));
            if (r.parts[3].equals("page.html")) return new ApiServer.Raw("text/html", page(playlist(seconds)));
            // Any other file name gives 404, including the seg<n>.ts names that playlist() lists,
            // so a player gets the playlist but no segment data from this stub.
            throw new ApiServer.Failure(404, "not_found");
        });
        s.route("POST /api/report", r -> {
            if (r.body.optString("reason").isEmpty()) throw new ApiServer.Failure(400, "missing_reason");
            JSONObject report = new JSONObject().put("reason", r.body.getString("reason"))
                    .put("details", r.body.optString("details")).put("createdAt", System.currentTimeMillis());
            if (r.user != null) report.put("userId", r.user.getString("id"));
            s.reports.put(report);
            return new JSONObject().put("ok", true).put("id", s.reports.length());
        });
    }

    /** {title, episode or null, season number, episode number} of a movie or episode id, or null. */
    private static Object[] find(ApiServer s, int id) throws Exception {
        for (JSONObject t : s.titles()) {
            if (t.getInt("id") == id && !t.has("seasons")) return new Object[]{t, null, 0, 0};
            for (Object season : ApiServer.list(t.optJSONArray("seasons"))) {
                JSONArray episodes = ((JSONObject) season).getJSONArray("episodes");
                for (int i = 0; i < episodes.length(); i++) {
                    if (episodes.getJSONObject(i).getInt("id") == id) {
                        return new Object[]{t, episodes.getJSONObject(i), ((JSONObject) season).getInt("number"), i + 1};
                    }
                }
            }
        }
        return null;
    }

    /** A VOD playlist of 10 s segments (the last one shorter) that add up to the length. */
    private static byte[] playlist(long seconds) {
        StringBuilder out = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (long start = 0, n = 0; start < seconds; start += 10, n++) {
            out.append("#EXTINF:").append(Math.min(10, seconds - start)).append(".000,\nseg").append(n).append(".ts\n");
        }
        return out.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A page that carries the playlist sealed with AES-GCM: the tag's data-i is the 12-byte nonce and
     * then the key (URL-safe Base64), data-l the byte count of ciphertext and 16-byte GCM tag that
     * follow the tag's closing '>'.
     */
    private static byte[] page(byte[] playlist) throws Exception {
        byte[] nonceKey = new byte[12 + 16];
        new SecureRandom().nextBytes(nonceKey);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(nonceKey, 12, 16, "AES"),
                new GCMParameterSpec(128, nonceKey, 0, 12));
        byte[] sealed = cipher.doFinal(playlist);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(("<html><body><script type=\"text/template\" id=\"sr-tpl\" data-i=\""
                + Base64.getUrlEncoder().withoutPadding().encodeToString(nonceKey) + "\" data-l=\"" + sealed.length
                + "\">").getBytes(StandardCharsets.UTF_8));
        out.writeBytes(sealed);
        out.writeBytes("</script></body></html>".getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    /** An MP4 with only ftyp and a moov whose mvhd (version 0, timescale 1000) holds the length. */
    private static byte[] mp4(long seconds) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ByteBuffer.allocate(16).putInt(16).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(512).array());
        // Only the first 32 bytes are filled (size, type, version and flags, two zero times,
        // timescale, duration, rate 1.0). Volume, matrix and next_track_ID stay zero, where an MP4
        // written to the ISO format has volume 1.0 and the identity matrix.
        ByteBuffer mvhd = ByteBuffer.allocate(108).putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII))
                .putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) (seconds * 1000)).putInt(0x00010000);
        out.writeBytes(ByteBuffer.allocate(8).putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII)).array());
        out.writeBytes(mvhd.array());
        return out.toByteArray();
    }
}

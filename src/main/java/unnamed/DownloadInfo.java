/*
 * Immutable record of one playable source plus two readers: url picks the address to open, and
 * resolveStream downloads the source page, pulls the sealed playlist out through EmbeddedPayloads
 * and parses it with MediaInfo. The string fields must be non-null, as length() is called on them;
 * empty means absent.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One playable source of a movie or episode, as CineApi.fetchPlayerSources reads it: its label
 * ("Cine Noir 2"), language, stream and raw URLs, whether it is HLS and encrypted, and its server
 * position.
 */
public final class DownloadInfo {
    public final String label;
    public final String lang;
    public final boolean dubbed;
    public final boolean hls;
    public final String streamUrl;
    public final String rawUrl;
    public final boolean encrypted;
    public final boolean rawIsHls;
    public final String userAgent;
    public final int position;

    public DownloadInfo(String label, String lang, boolean dubbed, boolean hls, String streamUrl, String rawUrl,
            boolean encrypted, boolean rawIsHls, String userAgent, int position) {
        this.label = label;
        this.lang = lang;
        this.dubbed = dubbed;
        this.hls = hls;
        this.streamUrl = streamUrl;
        this.rawUrl = rawUrl;
        this.encrypted = encrypted;
        this.rawIsHls = rawIsHls;
        this.userAgent = userAgent;
        this.position = position;
    }

    /** The address to open: the stream URL, or the raw URL when there is none. */
    public String url() {
        // E.g. an empty streamUrl with rawUrl set returns rawUrl.
        return streamUrl.length() > 0 ? streamUrl : rawUrl;
    }

    /**
     * Fetches the source's page and opens the playlist sealed in it (EmbeddedPayloads). Null when
     * the page carries no payload or it does not open.
     */
    public MediaInfo resolveStream() throws IOException {
        // The opposite preference to url(): the raw address is fetched first, the stream URL only
        // when raw is empty.
        HttpURLConnection connection = (HttpURLConnection) new URL(rawUrl.length() > 0 ? rawUrl : streamUrl).openConnection();
        // An empty agent keeps HttpURLConnection's default header.
        if (userAgent.length() > 0) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        // For an error status getInputStream throws IOException, which reaches the caller.
        try (InputStream in = connection.getInputStream()) {
            byte[] playlist = EmbeddedPayloads.decryptPayload(in.readAllBytes());
            // connection.getURL() is read after the body, so when a redirect was followed it is
            // the final address, and the playlist is parsed against that.
            return playlist == null ? null : MediaInfo.parse(new String(playlist, StandardCharsets.UTF_8), connection.getURL());
        } finally {
            // Runs after the stream is closed, releasing the connection even when decryption or
            // parsing throws.
            connection.disconnect();
        }
    }
}

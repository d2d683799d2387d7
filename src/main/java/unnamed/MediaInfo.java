/*
 * Turns a fetched HLS playlist into a copy whose media lines are absolute URLs, plus those URLs in
 * order; parse does both in one pass.
 */
package unnamed;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** An opened HLS playlist, its media lines made absolute, and the media addresses it lists. */
public final class MediaInfo {
    public final String playlist;
    public final List<String> sources;

    public MediaInfo(String playlist, List<String> sources) {
        this.playlist = playlist;
        this.sources = sources;
    }

    /** Reads a playlist fetched from {@code base}; lines that are not tags are media addresses. */
    public static MediaInfo parse(String text, URL base) throws java.net.MalformedURLException {
        StringBuilder playlist = new StringBuilder();
        List<String> sources = new ArrayList<>();
        // Accepts LF or CRLF line endings; the rebuilt playlist always uses LF.
        for (String line : text.split("\r?\n")) {
            String trimmed = line.trim();
            if (trimmed.length() > 0 && !trimmed.startsWith("#")) {
                // A relative line seg1.ts, read from a base whose path is /a/index.m3u8, becomes
                // /a/seg1.ts on the same host; an absolute line stays as it is.
                trimmed = new URL(base, trimmed).toString();
                sources.add(trimmed);
            }
            playlist.append(trimmed).append('\n');
        }
        return new MediaInfo(playlist.toString(), sources);
    }
}

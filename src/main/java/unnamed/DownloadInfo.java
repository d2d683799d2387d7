package unnamed;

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
        return streamUrl.length() > 0 ? streamUrl : rawUrl;
    }

    public boolean isStream() {
        return hls;
    }
}

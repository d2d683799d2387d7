/*
 * Plain record of a title's playable sources; the constructor keeps the given sources list as is,
 * and DownloadCallback passes one to CineApi.startDownload after the ad gate.
 */
package unnamed;

import java.util.List;

/** The player sources of a movie or episode (CineApi.fetchPlayerSources): titles, sources and a direct MP4 URL. */
public final class EpisodeList {
    public final String title;
    public final String subtitle;
    public final String backdrop;
    public final List<DownloadInfo> sources;
    public final String downloadUrl;

    public EpisodeList(String title, String subtitle, String backdrop, List<DownloadInfo> sources, String downloadUrl) {
        this.title = title;
        this.subtitle = subtitle;
        this.backdrop = backdrop;
        this.sources = sources;
        this.downloadUrl = downloadUrl;
    }
}

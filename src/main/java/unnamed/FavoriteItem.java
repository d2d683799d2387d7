/*
 * Holds one title's fields for both the poster shape and the progress shape. The three public
 * constructors all funnel into the private one, which fills the other shape's fields with null or
 * zero and derives isEpisode, playableId and resumeMs once. Those derived fields are final, so a
 * new position or duration needs a new instance, while getKey and getProgressRatio read the stored
 * fields on each call.
 */
package unnamed;

/**
 * One title as the app lists it, in two shapes: a poster item (catalogue rows, favourites,
 * history) and a stored progress entry (continue watching, resume card, the player's saves).
 * Both shapes share id/mediaId, title, poster and isSeries; each leaves the other's fields at
 * their defaults.
 */
public final class FavoriteItem {
    public final int id;
    public final int mediaId;
    public final String title;
    public final String poster;
    public final String year;
    public final String lang;
    public final boolean isSeries;
    public final String type;
    public final String backdrop;
    public final int episodeId;
    public final int seasonNum;
    public final int episodeNum;
    public final String episodeTitle;
    public final long positionMs;
    public final long durationMs;
    public final long updatedAt;
    /** For playItem: a series entry with an episode plays that episode, anything else the title. */
    public final boolean isEpisode;
    public final int playableId;
    /** Same rule as ProgressRepository.getResumePosition: past 3 s and below 95 %, else 0. */
    public final long resumeMs;

    private FavoriteItem(int mediaId, String title, String poster, String year, String lang, boolean isSeries, String type,
                         String backdrop, int episodeId, int seasonNum, int episodeNum, String episodeTitle,
                         long positionMs, long durationMs, long updatedAt) {
        // id and mediaId always hold the same value, whichever constructor is used.
        this.id = mediaId;
        this.mediaId = mediaId;
        this.title = title;
        this.poster = poster;
        this.year = year;
        this.lang = lang;
        this.isSeries = isSeries;
        this.type = type;
        this.backdrop = backdrop;
        this.episodeId = episodeId;
        this.seasonNum = seasonNum;
        this.episodeNum = episodeNum;
        this.episodeTitle = episodeTitle;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.updatedAt = updatedAt;
        this.isEpisode = isSeries && episodeId > 0;
        // A series entry with episodeId 42 plays 42; a movie, or a series entry with episodeId 0,
        // plays mediaId.
        this.playableId = isEpisode ? episodeId : mediaId;
        // getProgressRatio reads positionMs and durationMs, so this line must stay after they are
        // assigned. A position of 60 000 of 100 000 ms gives ratio 0.6 and resumeMs 60 000, 97 000
        // gives 0.97 and 0, and 2 000 gives 0. With an unknown duration the ratio is 0, so any
        // position past 3 000 ms is kept.
        this.resumeMs = positionMs > 3000 && getProgressRatio() < 0.95f ? positionMs : 0;
    }

    /** Poster item. */
    public FavoriteItem(int id, String title, String poster, String year, String lang, boolean isSeries, String type) {
        this(id, title, poster, year, lang, isSeries, type, null, 0, 0, 0, null, 0, 0, 0);
    }

    /** Poster item with a Kotlin default-arguments mask: bits 8 (year) and 64 (type) give null; lang is always null. */
    public FavoriteItem(int id, int mask, String title, String poster, String year, String type, boolean isSeries) {
        // Mask 72 sets both bits, so year and type become null; mask 0 keeps both.
        this(id, title, poster, (mask & 8) != 0 ? null : year, null, isSeries, (mask & 64) != 0 ? null : type);
    }

    /** Progress entry. */
    public FavoriteItem(int mediaId, String title, String poster, String backdrop, boolean isSeries, int episodeId, int seasonNum,
                        int episodeNum, String episodeTitle, long positionMs, long durationMs, long updatedAt) {
        this(mediaId, title, poster, null, null, isSeries, null, backdrop, episodeId, seasonNum, episodeNum, episodeTitle,
                positionMs, durationMs, updatedAt);
    }

    /** Progress map key: "ep_<episodeId>" for an episode, "movie_<mediaId>" otherwise. */
    public String getKey() {
        // A poster item or a series entry with episodeId 0 gets a movie_ key.
        return episodeId > 0 ? "ep_" + episodeId : "movie_" + mediaId;
    }

    /** Position over duration, 0..1; 0 for an unknown duration. */
    public float getProgressRatio() {
        if (durationMs <= 0) {
            return 0f;
        }
        // The division is clamped, so a position past the end gives 1, a negative one gives 0, and
        // 30 000 of 120 000 gives 0.25.
        return Math.max(0f, Math.min(1f, positionMs / (float) durationMs));
    }
}

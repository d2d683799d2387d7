/*
 * Holds one title's details as plain fields; the constructor stores each argument as given, lists
 * included, with no copying or checks. Only poster can change after construction.
 */
package unnamed;

import java.util.List;

/**
 * A title's details as the post endpoint gives them (CineApi.fetchPost). rating is the text shown
 * ("4.5"), ratingValue the clamped number. Only movies have a playableId; series play by episode.
 */
public final class ContentDetails {
    public final int id;
    public final String title;
    /** Content launch falls back to the caller's poster when the post has none. */
    public String poster;
    public final String backdrop;
    public final boolean isMovie;
    public final String overview;
    public final List<String> genres;
    public final String year;
    public final String rating;
    /**
     * A boxed Double, so it may be null; unboxing it unchecked throws NullPointerException.
     */
    public final Double ratingValue;
    public final String views;
    /**
     * Boxed as well, so it may be null.
     */
    public final Integer seasonCount;
    public final int playableId;
    public final List<Season> seasons;

    public ContentDetails(int id, String title, String poster, String backdrop, boolean isMovie, String overview,
            List<String> genres, String year, String rating, Double ratingValue, String views, Integer seasonCount,
            int playableId, List<Season> seasons) {
        this.id = id;
        this.title = title;
        this.poster = poster;
        this.backdrop = backdrop;
        this.isMovie = isMovie;
        this.overview = overview;
        this.genres = genres;
        this.year = year;
        this.rating = rating;
        this.ratingValue = ratingValue;
        this.views = views;
        this.seasonCount = seasonCount;
        this.playableId = playableId;
        this.seasons = seasons;
    }
}

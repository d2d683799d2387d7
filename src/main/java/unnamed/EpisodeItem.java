/*
 * Plain record of one episode: id is what the player panel matches the current episode by, number
 * is what its rows show, and playableId is kept apart from id.
 */
package unnamed;

/**
 * One episode of a season (CineApi.fetchEpisodes, the player's episode list). The backdrop serves
 * as its poster; summary is null when the episode has no overview.
 */
public final class EpisodeItem {
    public final int id;
    public final int season;
    public final int number;
    public final String title;
    public final String poster;
    public final String summary;
    public final int playableId;

    public EpisodeItem(int id, int season, int number, String title, String poster, String summary, int playableId) {
        this.id = id;
        this.season = season;
        this.number = number;
        this.title = title;
        this.poster = poster;
        this.summary = summary;
        this.playableId = playableId;
    }
}

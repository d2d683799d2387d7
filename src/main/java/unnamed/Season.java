/*
 * Immutable season record; loadSeason passes both id and number to the episode fetch.
 */
package unnamed;

/** One season of a series post: its id (for the episodes endpoint), number and name. */
public final class Season {
    public final int id;
    public final int number;
    public final String name;

    public Season(int id, int number, String name) {
        this.id = id;
        this.number = number;
        this.name = name;
    }
}

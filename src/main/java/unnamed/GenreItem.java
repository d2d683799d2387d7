/*
 * Immutable pair of a genre's display name and its numeric id.
 */
package unnamed;

/** One genre of the explore screen; id 0 is "Todos" (no genre). */
public final class GenreItem {
    public final String name;
    public final int id;

    public GenreItem(String name, int id) {
        this.name = name;
        this.id = id;
    }
}

/*
 * One Comparator class covering several orders, picked by id. Each case casts both arguments, so
 * comparing items of the wrong type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/** The app's merged comparators; the number picks the order. */
public final class SortComparator implements Comparator<Object> {
    public final int id;

    public SortComparator(int id) {
        this.id = id;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (id) {
            case 5:
                // Player sources, by server position.
                return Integer.compare(((DownloadInfo) a).position, ((DownloadInfo) b).position);
            case 6:
                // Progress entries, newest updatedAt first.
                return Long.compare(((FavoriteItem) b).updatedAt, ((FavoriteItem) a).updatedAt);
            case 7:
                // (updatedAt, item) pairs, newest first.
                return Long.compare((Long) ((ValuePair) b).first, (Long) ((ValuePair) a).first);
            default:
                // Any id other than 5, 6 or 7 fails on the first comparison, naming the id.
                throw new IllegalStateException("SortComparator " + id);
        }
    }
}

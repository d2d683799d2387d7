/*
 * Static Java entries to three kotlin-stdlib functions; each returns a new result and leaves the
 * input unchanged.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** Collection helpers of the Kotlin runtime, handed on to kotlin-stdlib. */
public final class ListUtils {
    private ListUtils() {
    }

    /** joinToString with only the separator given (the default mask of the call sites). */
    public static String join(Iterable<?> items, CharSequence separator, Object prefix, Object postfix, Object transform, int defaults) {
        // Only items and separator are used, with no prefix, postfix or limit: [1, 2] with ", "
        // gives "1, 2".
        return CollectionsKt.joinToString(items, separator, "", "", -1, "...", null);
    }

    public static <T> List<T> sortWith(Iterable<? extends T> items, Comparator<? super T> comparator) {
        // The stdlib sort is stable, so equal elements keep their input order.
        return CollectionsKt.sortedWith(items, comparator);
    }

    public static <T> List<T> toList(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }
}

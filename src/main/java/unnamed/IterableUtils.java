/*
 * Java entry to kotlin-stdlib's collectionSizeOrDefault: a Collection gives its size, and any
 * other iterable gives the fallback 10.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

/** Size hint of an iterable, handed on to kotlin-stdlib. */
public final class IterableUtils {
    private IterableUtils() {
    }

    public static int collectionSizeOrDefault(Iterable<?> items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}

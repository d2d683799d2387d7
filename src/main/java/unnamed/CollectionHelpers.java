/*
 * Static Java entry points to two kotlin-stdlib collection functions.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/** List building helpers of the Kotlin runtime, handed on to kotlin-stdlib. */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    public static <T> List<T> listOf(T[] items) {
        // The list is backed by the array: writes through set show in both, and its size is fixed.
        return ArraysKt.asList(items);
    }

    public static <T> boolean addAll(Collection<? super T> target, Iterable<? extends T> items) {
        // True when target changed.
        return CollectionsKt.addAll(target, items);
    }
}

/*
 * Iterator adapter that yields each map entry's value; kind is passed unchanged to the superclass.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapValueIterator extends TransformingIterator {
    @Override // unnamed.TransformingIterator
    public final Object transformToValue(Object from) {
        return ((Map.Entry) from).getValue();
    }

    public MapValueIterator(Iterator iterator, int kind) {
        super(iterator, kind);
    }
}

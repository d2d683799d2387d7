/* Stand-in for the collections library's iterator that maps each element of a backing iterator. */
package unnamed;

import java.util.Iterator;

public abstract class TransformingIterator implements Iterator {
    public final Iterator backingIterator;
    public final int kind;

    public TransformingIterator(Iterator backingIterator, int kind) {
        this.backingIterator = backingIterator;
        this.kind = kind;
    }

    public abstract Object transformToValue(Object from);

    @Override
    public final boolean hasNext() {
        return backingIterator.hasNext();
    }

    @Override
    public final Object next() {
        return transformToValue(backingIterator.next());
    }

    @Override
    public final void remove() {
        backingIterator.remove();
    }
}

/* Stand-in for the media library's sample orders: 10 by sequence (age), 11 by value. */
package unnamed;

import java.util.Comparator;

public final class SampleComparator implements Comparator<Object> {
    public final int kind;

    public SampleComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        Sample x = (Sample) a;
        Sample y = (Sample) b;
        return kind == 10 ? Integer.compare(x.sequence, y.sequence) : Float.compare(x.value, y.value);
    }
}

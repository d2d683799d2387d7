/* Stand-in for AndroidX GridLayoutManager: a vertical LinearLayoutManager with spanCount equal cells a row. */
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        // Every item takes exactly one cell here; AndroidX can widen items with a SpanSizeLookup.
        this.spanCount = spanCount;
    }
}

/*
 * A BitmapSink that discards every loaded bitmap; kind goes to the superclass unchanged.
 */
package unnamed;

import android.graphics.Bitmap;

public final class NullBitmapTarget extends BitmapSink {
    public NullBitmapTarget(int kind) {
        super(kind);
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
    }
}

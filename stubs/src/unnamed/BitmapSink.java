/* Stand-in for the image library's bitmap target: receives a loaded bitmap. */
package unnamed;

import android.graphics.Bitmap;

public abstract class BitmapSink {
    public final int kind;

    public BitmapSink(int kind) {
        this.kind = kind;
    }

    public abstract void onBitmapLoaded(Bitmap bitmap);
}

/* Stand-in for the media library's surface texture holder: a frame has arrived since it was last consumed. */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SurfaceFrameSource {
    public final AtomicBoolean frameAvailable = new AtomicBoolean();
}

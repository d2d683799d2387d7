/*
 * Sets the owning source's frameAvailable flag to true each time the SurfaceTexture signals a new
 * frame.
 */
package unnamed;

import android.graphics.SurfaceTexture;

public final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {

    public final SurfaceFrameSource owner;

    public FrameAvailableListener(SurfaceFrameSource owner) {
        this.owner = owner;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        owner.frameAvailable.set(true);
    }
}

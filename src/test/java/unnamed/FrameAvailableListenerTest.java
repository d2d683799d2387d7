/*
 * A frame callback, even with a null SurfaceTexture, sets the source's frameAvailable flag.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameAvailableListenerTest {
    @Test
    public void newFrameSetsTheSourceFlag() {
        SurfaceFrameSource source = new SurfaceFrameSource();
        new FrameAvailableListener(source).onFrameAvailable(null);
        assertTrue(source.frameAvailable.get());
    }
}

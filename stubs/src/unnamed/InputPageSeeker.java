/* Stand-in for the media library's Ogg seeker interface (one of its two bundled copies). */
package unnamed;

import java.io.IOException;

public interface InputPageSeeker {
    SeekPointSource createSeekPoints();

    long readFromSource(SourceInput input) throws IOException;

    void seekToTime(long timeUs);
}

/* Stand-in for the media library's Ogg seeker interface (the other bundled copy). */
package unnamed;

import java.io.IOException;

public interface PageSeeker {
    SeekMapSource createSeekMap();

    long readFromInput(StreamInput input) throws IOException;

    void startSeek(long timeUs);
}

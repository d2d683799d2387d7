/* Stand-in for the media library's parsable byte array: a buffer read from its position. */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteSource {
    public final ByteBuffer buffer;

    public ByteSource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public long position() {
        return buffer.position();
    }
}

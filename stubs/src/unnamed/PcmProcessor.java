/* Stand-in for the media library's audio processor interface: PCM in, processed PCM out. */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public interface PcmProcessor {
    ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

    PcmFormat configure(PcmFormat inputFormat) throws UnsupportedFormatException;

    boolean isActive();

    void queueInput(ByteBuffer input);

    void queueEndOfStream();

    ByteBuffer getOutput();

    boolean isEnded();

    void flush();

    void reset();
}

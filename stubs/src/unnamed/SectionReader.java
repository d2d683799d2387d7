/* Stand-in for the media library's section reader interface. */
package unnamed;

import java.nio.ByteBuffer;

public interface SectionReader {
    void readFrom(ByteSource input, ByteBuffer initialData, long length, SectionParser producer);
}

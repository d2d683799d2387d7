/*
 * readFrom, starting at buffer position 3 with length 10, records length 3 and end 13 and leaves
 * the source buffer at 13, past the section body. The reader keeps the source and parser it was
 * given.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import org.junit.Test;

public class BufferedSectionReaderTest {
    @Test
    public void recordsTheSectionAndSkipsItsBody() {
        ByteBuffer bytes = ByteBuffer.allocate(32);
        bytes.position(3);
        ByteSource source = new ByteSource(bytes);
        SectionParser parser = new SectionParser() {};
        BufferedSectionReader reader = new BufferedSectionReader();
        reader.readFrom(source, ByteBuffer.allocate(4), 10, parser);
        assertEquals(3, reader.length);
        assertEquals(13, reader.end);
        assertEquals(13, bytes.position());
        assertSame(source, reader.source);
        assertSame(parser, reader.callback);
    }
}

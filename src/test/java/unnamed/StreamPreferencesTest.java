/*
 * Checks StreamPreferences through dynamicMethod, whose numbered operations must return the shared
 * default instance, the byte 1, a MessageInfoTable, a builder and one cached parser; operation 8
 * must throw UnsupportedOperationException. The test also builds a modified copy and parses raw
 * bytes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import org.junit.Test;

public class StreamPreferencesTest {

  @Test
  public void defaultInstanceBuilderParserAndSetters() throws IOException {
    StreamPreferences defaults = StreamPreferences.getDefaultInstance();
    assertSame(defaults, WrappedResult.getDefaultInstance(StreamPreferences.class));
    assertSame(defaults, defaults.dynamicMethod(6, null));
    assertEquals((byte) 1, defaults.dynamicMethod(1, null));
    assertTrue(defaults.dynamicMethod(3, null) instanceof MessageInfoTable);
    assertSame(StreamInfo.getDefaultInstance(), defaults.getInfo());

    StreamInfo info = new StreamInfo();
    StreamPreferences built = ((StreamPreferencesBuilder) defaults.dynamicMethod(5, null))
        .setMode(StreamMode.LOW_LATENCY).setInfo(info).build();
    // Building gives a new message holding the given info and leaves the default instance and its
    // default StreamInfo unchanged.
    assertNotSame(defaults, built);
    assertSame(info, built.getInfo());
    assertSame(StreamInfo.getDefaultInstance(), defaults.getInfo());

    MessageParserType parser = (MessageParserType) defaults.dynamicMethod(7, null);
    assertSame(parser, defaults.dynamicMethod(7, null));
    // field 7 varint 1000, field 8 bytes "ab", field 9 fixed32
    byte[] wire = {0x38, (byte) 0xe8, 0x07, 0x42, 2, 'a', 'b', 0x4d, 1, 2, 3, 4};
    StreamPreferences parsed = (StreamPreferences) parser.parseFrom(wire);
    // All twelve bytes must land verbatim in unknownFields and info must stay the default, so none
    // of the three fields is read as a known one.
    assertArrayEquals(wire, parsed.unknownFields);
    assertSame(StreamInfo.getDefaultInstance(), parsed.getInfo());

    // Each of these malformed inputs must raise IOException.
    assertThrows(IOException.class, () -> parser.parseFrom(new byte[] {0x42, 5, 'a'}));
    assertThrows(IOException.class, () -> parser.parseFrom(new byte[] {0x00}));
    assertThrows(IOException.class, () -> parser.parseFrom(new byte[] {0x3f}));
    assertThrows(UnsupportedOperationException.class, () -> defaults.dynamicMethod(8, null));
  }
}

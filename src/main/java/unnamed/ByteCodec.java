/*
 * Wraps Arrays.copyOfRange with an explicit upper-bound check and message.
 */
package unnamed;

import java.util.Arrays;

/** Byte array helpers. */
public final class ByteCodec {
    private ByteCodec() {
    }

    /** The bytes from {@code from} (inclusive) to {@code to} (exclusive). */
    public static byte[] copyOfRange(byte[] bytes, int from, int to) {
        // Arrays.copyOfRange would pad with zeros past the end; here length 4 with to 6 throws
        // "toIndex (6) is greater than size (4)." instead.
        if (to > bytes.length) {
            throw new IndexOutOfBoundsException("toIndex (" + to + ") is greater than size (" + bytes.length + ").");
        }
        return Arrays.copyOfRange(bytes, from, to);
    }
}

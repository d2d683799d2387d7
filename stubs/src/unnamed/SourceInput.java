/*
 * Stand-in for the media library's extractor input: reads over the stream's bytes, keeping the read
 * position and how far past it the last peek went.
 */
package unnamed;

import java.io.EOFException;

public class SourceInput {
    public final byte[] data;
    public long position;
    public int peekPosition;

    public SourceInput(byte[] data) {
        this.data = data;
    }

    /** Moves the read position on by length bytes; fails without moving if the input ends first. */
    public final void skipFully(int length) throws EOFException {
        if (position + length > data.length) throw new EOFException();
        position += length;
        peekPosition = 0;
    }
}

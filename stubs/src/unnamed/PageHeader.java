/*
 * Stand-in for the media library's Ogg page header: finds the next page ("OggS" capture pattern)
 * and reads its header fields, the segment table giving the header and body sizes.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class PageHeader {
    /** Which bundled copy of the reader built this header; both read pages the same way. */
    public final int kind;
    public int flags;
    public long granule;
    public int segments;
    public int headerSize;
    public int bodySize;

    public PageHeader(int kind) {
        this.kind = kind;
    }

    /**
     * Moves the input to the next page start before limit (-1: no limit). When there is none, the
     * input is left at the limit or the end and false is returned.
     */
    public boolean skipToNextPage(SourceInput input, long limit) {
        input.peekPosition = 0;
        byte[] d = input.data;
        long end = limit == -1L ? d.length : Math.min(limit, d.length);
        while (input.position + 4 <= end) {
            int p = (int) input.position;
            if (d[p] == 'O' && d[p + 1] == 'g' && d[p + 2] == 'g' && d[p + 3] == 'S') return true;
            input.position++;
        }
        input.position = Math.max(input.position, end);
        return false;
    }

    /**
     * Peeks the header of the page at the input's position. A missing capture pattern, an unknown
     * version or a cut header returns false when quiet and throws otherwise.
     */
    public boolean populate(SourceInput input, boolean quiet) throws IOException {
        flags = 0;
        granule = 0L;
        segments = 0;
        headerSize = 0;
        bodySize = 0;
        input.peekPosition = 0;
        byte[] d = input.data;
        int p = (int) input.position;
        if (p + 27 > d.length || p + 27 + (d[p + 26] & 0xFF) > d.length) {
            if (quiet) return false;
            throw new EOFException();
        }
        if (d[p] != 'O' || d[p + 1] != 'g' || d[p + 2] != 'g' || d[p + 3] != 'S' || d[p + 4] != 0) {
            if (quiet) return false;
            throw new IOException("Not an Ogg page of version 0 at " + p);
        }
        // Skips the stream serial number, page sequence number and checksum and keeps no lacing
        // values, all of which the media library's header also records.
        flags = d[p + 5] & 0xFF;
        for (int i = 7; i >= 0; i--) {
            granule = (granule << 8) | (d[p + 6 + i] & 0xFF);
        }
        segments = d[p + 26] & 0xFF;
        headerSize = 27 + segments;
        for (int i = 0; i < segments; i++) {
            bodySize += d[p + 27 + i] & 0xFF;
        }
        input.peekPosition = headerSize;
        return true;
    }

    public boolean seekNextPage(StreamInput input, long limit) {
        return skipToNextPage(input, limit);
    }

    public boolean readPage(StreamInput input, boolean quiet) throws IOException {
        return populate(input, quiet);
    }
}

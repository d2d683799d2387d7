/*
 * Builds an Ogg stream of identical pages and runs OggExtractor over it twice, once through a
 * seekable SourceInput and once through StreamInput. Each pass checks the end scan, the duration
 * derived from it and the bisecting seek. The run helper is the loop both paths share. Each
 * non-negative return is the byte position the extractor wants to read next. A negative return
 * ends the pass and carries its result.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OggExtractorTest {
    /**
     * Each page is a 27-byte header, 20 lacing bytes and a 5000-byte body, so PAGE is 5047 bytes.
     */
    private static final int PAGES = 40, BODY = 5000, RATE = 48000, SEGMENTS = 20, PAGE = 27 + SEGMENTS + BODY;

    /** 40 pages of 5000 body bytes; page i ends at granule (i + 1) * 48000, the last one ends the stream. */
    private static byte[] stream() {
        byte[] d = new byte[PAGES * PAGE];
        for (int i = 0; i < PAGES; i++) {
            int p = i * PAGE;
            d[p] = 'O'; d[p + 1] = 'g'; d[p + 2] = 'g'; d[p + 3] = 'S';
            // The header type byte is 4 only on the last page, marking end of stream.
            d[p + 5] = (byte) (i == PAGES - 1 ? 4 : 0);
            // The granule position is written little-endian into bytes 6 to 13. Page 0 ends at
            // 48000 and page 39 at 1920000.
            for (int b = 0; b < 8; b++) d[p + 6 + b] = (byte) ((i + 1L) * RATE >> 8 * b);
            d[p + 26] = SEGMENTS;
            // Nineteen 255-byte segments plus one of 5000 - 4845 = 155 bytes add up to the body.
            for (int s = 0; s < SEGMENTS; s++) d[p + 27 + s] = (byte) (s < SEGMENTS - 1 ? 255 : BODY - 255 * 19);
        }
        return d;
    }

    /** Calls the extractor, moving the input wherever it asks, until it returns a negative value. */
    private static long run(OggExtractor ex, SourceInput in) throws IOException {
        long r;
        while ((r = in instanceof StreamInput ? ex.readFromInput((StreamInput) in) : ex.readFromSource(in)) >= 0) {
            in.position = r;
        }
        return r;
    }

    @Test
    public void endScanFindsLastGranuleAndSeekBisectsToPageBeforeTarget() throws IOException {
        byte[] data = stream();
        for (SourceInput in : new SourceInput[] {new SourceInput(data), new StreamInput(data)}) {
            boolean stream = in instanceof StreamInput;
            OggExtractor ex = stream ? new OggExtractor(new OggStream(RATE), 0, data.length, 1, 0, false)
                    : new OggExtractor(new OggStream(RATE), 0, data.length, 1, 0, false, false);
            assertEquals(-1, run(ex, in));
            assertEquals(PAGES * (long) RATE, ex.totalSamples);
            // 40 pages of 48000 samples at 48000 Hz last 40 s, which is 40,000,000 µs.
            assertEquals(40_000_000L, ex.createSeekMap().getDurationUs());
            // The target lies in page 20, so the answer carries page 19's granule and the input
            // stops at page 20.
            long target = 20L * RATE + RATE / 2;
            in.position = 0;
            if (stream) ex.startSeek(target); else ex.seekToTime(target);
            // The result is -(granule + 2). Page 19 ends at 960000, so the value is -960002.
            assertEquals(-(20L * RATE + 2), run(ex, in));
            assertEquals(20L * PAGE, in.position);
            // Before the first page's granule: no page before it, so -2.
            in.position = 0;
            if (stream) ex.startSeek(1000); else ex.seekToTime(1000);
            assertEquals(-2, run(ex, in));
        }
    }
}

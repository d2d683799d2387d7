/*
 * Checks that CineApi.typeTag1 recognises each metadata MIME type, builds the matching decoder
 * class for it, and refuses a video type.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CineApiMetadataTest {
    @Test
    public void choosesTheDecoderForEachMetadataTypeAndRejectsOthers() {
        CineApi api = CineApi.typeTag1;
        String[] mimes = {"application/id3", "application/x-icy", "application/x-scte35", "application/vnd.dvb.ait",
                "application/x-emsg"};
        // The last two MIME types share TaggedMetadataDecoder, and its kind field tells them
        // apart; emsg is expected to get kind 1.
        Class<?>[] decoders = {Id3Decoder.class, IcyDecoder.class, Scte35Decoder.class, TaggedMetadataDecoder.class,
                TaggedMetadataDecoder.class};
        for (int i = 0; i < mimes.length; i++) {
            TrackFormat format = new TrackFormat(mimes[i], 0);
            assertTrue(api.isMetadataMime(format));
            assertEquals(decoders[i], api.createDecoder(format).getClass());
        }
        assertEquals(1, ((TaggedMetadataDecoder) api.createDecoder(new TrackFormat("application/x-emsg", 0))).kind);
        TrackFormat video = new TrackFormat("video/avc", 0);
        assertFalse(api.isMetadataMime(video));
        // createDecoder on a non-metadata type must throw IllegalArgumentException whose message
        // ends with that MIME type. fail() catches the case where nothing is thrown.
        try {
            api.createDecoder(video);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().endsWith("video/avc"));
        }
    }
}

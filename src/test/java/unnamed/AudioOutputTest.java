/*
 * Checks that AudioOutput builds a working AudioTrack from a stereo 44100 Hz PCM setup. The track
 * made with the final flag set reports USAGE_MEDIA although USAGE_ALARM was requested, and
 * buildAttributes gives CONTENT_TYPE_MOVIE for true but the platform attributes object itself for
 * false. Encoding 999 makes createTrack throw AudioTrackInitException with state 0 and an
 * IllegalArgumentException as cause.
 */
package unnamed;

import static org.junit.Assert.*;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioOutputTest {
    /**
     * Only the output encoding and the final flag vary between tracks; rates and the 8192 buffer
     * stay fixed.
     */
    private static AudioOutput output(int outputEncoding, boolean hwAvSync) {
        return new AudioOutput(new TrackFormat("audio/raw", 2), 0, 0, 44100, 44100, AudioFormat.CHANNEL_OUT_STEREO,
                outputEncoding, 8192, new AudioInfo(), false, false, hwAvSync);
    }

    @Test
    public void createsTrackWithAttributesAndReportsFailure() throws Exception {
        PlaybackAttributes attributes = new PlaybackAttributes(AudioAttributes.CONTENT_TYPE_MUSIC, 0,
                AudioAttributes.USAGE_ALARM);
        AudioTrack track = output(AudioFormat.ENCODING_PCM_16BIT, true).createTrack(attributes, 0);
        assertEquals(AudioTrack.STATE_INITIALIZED, track.getState());
        assertEquals(44100, track.getSampleRate());
        assertEquals(AudioAttributes.USAGE_MEDIA, track.getAudioAttributes().getUsage());
        assertEquals(AudioAttributes.CONTENT_TYPE_MOVIE, AudioOutput.buildAttributes(attributes, true).getContentType());
        assertSame(attributes.platform().audioAttributes, AudioOutput.buildAttributes(attributes, false));
        try {
            output(999, false).createTrack(attributes, 0);
            fail();
        } catch (AudioTrackInitException e) {
            assertEquals(0, e.audioTrackState);
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
    }
}

/*
 * Checks which track formats AudioOffloadPredicate lets through, using a selector built without a
 * spatializer. Stereo PCM and the multichannel Dolby format pass, but six-channel PCM is refused
 * until the selector counts as a television.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioOffloadPredicateTest {
    @Test
    public void multichannelPassesOnlyWhereSpatializationCannotApply() {
        AudioTrackSelector selector = new AudioTrackSelector(new AudioTrackSelector.Parameters(true), false, null,
                new PlaybackAttributes(0, 0, 1));
        AudioOffloadPredicate rule = new AudioOffloadPredicate(selector);
        assertTrue(rule.isAudioOffloadSupported(new TrackFormat("audio/raw", 2)));
        // Without a spatializer, Dolby formats pass and other multichannel formats do not.
        assertTrue(rule.isAudioOffloadSupported(new TrackFormat("audio/eac3-joc", 6)));
        assertFalse(rule.isAudioOffloadSupported(new TrackFormat("audio/raw", 6)));
        // isTelevision is read at call time, so setting it changes the next answer without
        // building a new predicate.
        selector.isTelevision = true;
        assertTrue(rule.isAudioOffloadSupported(new TrackFormat("audio/raw", 6)));
    }
}

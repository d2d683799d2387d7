/*
 * Stand-in for the media library's track selector: the state its audio channel-count rule reads,
 * under its lock.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.Spatializer;

public final class AudioTrackSelector {
    public final Object lock = new Object();
    public Parameters parameters;
    public boolean isTelevision;
    public SpatializerInfo spatializer;
    public PlaybackAttributes audioAttributes;

    public AudioTrackSelector(Parameters parameters, boolean isTelevision, SpatializerInfo spatializer,
                              PlaybackAttributes audioAttributes) {
        this.parameters = parameters;
        this.isTelevision = isTelevision;
        this.spatializer = spatializer;
        this.audioAttributes = audioAttributes;
    }

    public static final class Parameters {
        public final boolean constrainAudioChannelCount;

        public Parameters(boolean constrainAudioChannelCount) {
            this.constrainAudioChannelCount = constrainAudioChannelCount;
        }
    }

    /** The device's Spatializer (API 32+) and whether it can spatialize at all. */
    public static final class SpatializerInfo {
        private static final int[] CHANNEL_MASKS = {0, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_FRONT_CENTER, AudioFormat.CHANNEL_OUT_QUAD,
                AudioFormat.CHANNEL_OUT_QUAD | AudioFormat.CHANNEL_OUT_FRONT_CENTER, AudioFormat.CHANNEL_OUT_5POINT1,
                AudioFormat.CHANNEL_OUT_5POINT1 | AudioFormat.CHANNEL_OUT_BACK_CENTER,
                AudioFormat.CHANNEL_OUT_7POINT1_SURROUND};

        public final Object delegate;
        public final boolean supported;

        public SpatializerInfo(Spatializer spatializer) {
            this.delegate = spatializer;
            this.supported = spatializer.getImmersiveAudioLevel() != Spatializer.SPATIALIZER_IMMERSIVE_LEVEL_NONE;
        }

        public boolean canBeSpatialized(TrackFormat format, PlaybackAttributes attributes) {
            if (format.channelCount >= CHANNEL_MASKS.length) return false;
            AudioFormat audioFormat = new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setChannelMask(CHANNEL_MASKS[format.channelCount]).build();
            return ((Spatializer) delegate).canBeSpatialized(attributes.platform().audioAttributes, audioFormat);
        }
    }
}

package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Holds a fixed output configuration and opens AudioTracks from it; each createTrack call builds a
 * new track.
 */
public final class AudioOutput {
    public final TrackFormat format;
    public final int bufferSize;
    public final int offloadMode;
    public final int sampleRate;
    public final int channelMask;
    public final int encoding;
    public final int channelCount;
    public final int bufferSizeInBytes;
    public final AudioInfo audioInfo;
    public final boolean tunneling;
    public final boolean hardwareOffload;
    public final boolean spatialized;

    public AudioOutput(TrackFormat format, int bufferSize, int offloadMode, int sampleRate, int channelMask,
                       int encoding, int channelCount, int bufferSizeInBytes, AudioInfo audioInfo,
                       boolean tunneling, boolean hardwareOffload, boolean spatialized) {
        this.format = format;
        this.bufferSize = bufferSize;
        this.offloadMode = offloadMode;
        this.sampleRate = sampleRate;
        this.channelMask = channelMask;
        this.encoding = encoding;
        this.channelCount = channelCount;
        this.bufferSizeInBytes = bufferSizeInBytes;
        this.audioInfo = audioInfo;
        this.tunneling = tunneling;
        this.hardwareOffload = hardwareOffload;
        this.spatialized = spatialized;
    }

    /**
     * Throws AudioTrackInitException in two cases: with state 0 when construction throws, and with
     * the observed state when the track comes back uninitialized. Both record whether offload was
     * requested.
     */
    public final AudioTrack createTrack(PlaybackAttributes attributes, int sessionId) throws AudioTrackInitException {
        int mode = offloadMode;
        AudioTrack track;
        try {
            track = createAudioTrack(attributes, sessionId);
        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            boolean isOffload = mode == 1;
            throw new AudioTrackInitException(AudioTrack.STATE_UNINITIALIZED, channelMask, encoding, bufferSizeInBytes,
                    format, isOffload, e);
        }
        int state = track.getState();
        if (state == AudioTrack.STATE_INITIALIZED) {
            return track;
        }
        // The uninitialized track is released before throwing. Any failure while releasing is
        // dropped so that the init error is the one reported.
        try {
            track.release();
        } catch (Exception ignored) {
        }
        boolean isOffload = mode == 1;
        throw new AudioTrackInitException(state, channelMask, encoding, bufferSizeInBytes, format, isOffload, null);
    }

    public final AudioTrack createAudioTrack(PlaybackAttributes attributes, int sessionId) {
        AudioTrack track;
        boolean spatialized = this.spatialized;
        int offloadMode = this.offloadMode;
        int channelMask = this.channelMask;
        int encoding = this.encoding;
        int channelCount = this.channelCount;
        int bufferSizeInBytes = this.bufferSizeInBytes;
        // API 29 and later use the builder, the only path that passes offloadMode on. Older levels
        // ignore it.
        if (MediaUtil.sdkInt >= 29) {
            AudioFormat audioFormat = MediaUtil.audioFormat(channelMask, encoding, channelCount);
            AudioAttributes audioAttributes = buildAttributes(attributes, spatialized);
            AudioTrack.Builder builder = new AudioTrack.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setAudioFormat(audioFormat)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .setBufferSizeInBytes(bufferSizeInBytes)
                    .setSessionId(sessionId);
            track = builder.setOffloadedPlayback(offloadMode == 1).build();
        } else if (MediaUtil.sdkInt >= 21) {
            AudioAttributes audioAttributes = buildAttributes(attributes, spatialized);
            track = new AudioTrack(audioAttributes, MediaUtil.audioFormat(channelMask, encoding, channelCount),
                    bufferSizeInBytes, AudioTrack.MODE_STREAM, sessionId);
        } else {
            // Before API 21 no attributes are used, and a zero session id selects the overload
            // without one.
            track = sessionId == 0
                    ? new AudioTrack(AudioManager.STREAM_MUSIC, channelMask, encoding, channelCount, bufferSizeInBytes,
                    AudioTrack.MODE_STREAM)
                    : new AudioTrack(AudioManager.STREAM_MUSIC, channelMask, encoding, channelCount, bufferSizeInBytes,
                    AudioTrack.MODE_STREAM, sessionId);
        }
        return track;
    }

    /**
     * Spatialized output replaces the caller's attributes with a fixed set. Otherwise the platform
     * attributes of the given PlaybackAttributes are reused.
     */
    public static AudioAttributes buildAttributes(PlaybackAttributes attributes, boolean spatialized) {
        if (!spatialized) {
            return attributes.platform().audioAttributes;
        }
        return new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .setFlags(AudioAttributes.FLAG_HW_AV_SYNC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build();
    }
}

/*
 * Holds one fixed audio output configuration and builds a streaming platform AudioTrack from it.
 * createTrack is the entry point. It calls createAudioTrack, which picks a construction path from
 * MediaUtil.sdkInt, and it accepts only a track in STATE_INITIALIZED. Construction exceptions and
 * any other state become AudioTrackInitException. buildAttributes supplies the AudioAttributes for
 * the API 21 and later paths.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public final class AudioOutput {
    public final TrackFormat format;
    public final int bufferSize;
    /**
     * Only the value 1 means offload: it requests offloaded playback on the API 29 builder and
     * sets the offload flag of AudioTrackInitException.
     */
    public final int offloadMode;
    public final int sampleRate;
    public final int outputSampleRate;
    public final int outputChannelConfig;
    public final int outputEncoding;
    public final int bufferSizeInBytes;
    public final AudioInfo audioInfo;
    public final boolean tunneling;
    public final boolean hardwareOffload;
    public final boolean hwAvSync;

    public AudioOutput(TrackFormat format, int bufferSize, int offloadMode, int sampleRate, int outputSampleRate,
                       int outputChannelConfig, int outputEncoding, int bufferSizeInBytes, AudioInfo audioInfo,
                       boolean tunneling, boolean hardwareOffload, boolean hwAvSync) {
        this.format = format;
        this.bufferSize = bufferSize;
        this.offloadMode = offloadMode;
        this.sampleRate = sampleRate;
        this.outputSampleRate = outputSampleRate;
        this.outputChannelConfig = outputChannelConfig;
        this.outputEncoding = outputEncoding;
        this.bufferSizeInBytes = bufferSizeInBytes;
        this.audioInfo = audioInfo;
        this.tunneling = tunneling;
        this.hardwareOffload = hardwareOffload;
        this.hwAvSync = hwAvSync;
    }

    /**
     * Returns the track only when getState reports STATE_INITIALIZED, and leaves its release to
     * the caller. Both failure paths report the same rate, channel config, buffer size and format;
     * only the state and the cause differ.
     */
    public final AudioTrack createTrack(PlaybackAttributes attributes, int sessionId) throws AudioTrackInitException {
        int mode = offloadMode;
        AudioTrack track;
        try {
            track = createAudioTrack(attributes, sessionId);
        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            boolean isOffload = mode == 1;
            // No track exists to query, so STATE_UNINITIALIZED is reported, with the platform
            // exception as the cause.
            throw new AudioTrackInitException(AudioTrack.STATE_UNINITIALIZED, outputSampleRate, outputChannelConfig,
                    bufferSizeInBytes, format, isOffload, e);
        }
        int state = track.getState();
        if (state == AudioTrack.STATE_INITIALIZED) {
            return track;
        }
        try {
            // The failed track is released before throwing. An exception from release is
            // swallowed, so the caller always gets the AudioTrackInitException, carrying the
            // observed state and a null cause.
            track.release();
        } catch (Exception ignored) {
        }
        boolean isOffload = mode == 1;
        throw new AudioTrackInitException(state, outputSampleRate, outputChannelConfig, bufferSizeInBytes, format,
                isOffload, null);
    }

    /**
     * Does not check the state of the track it returns. Example: sdkInt 30 uses the builder, 24
     * the AudioAttributes constructor, and 19 the legacy stream-type constructor.
     */
    public final AudioTrack createAudioTrack(PlaybackAttributes attributes, int sessionId) {
        AudioTrack track;
        boolean hwAvSync = this.hwAvSync;
        int offloadMode = this.offloadMode;
        int outputSampleRate = this.outputSampleRate;
        int outputChannelConfig = this.outputChannelConfig;
        int outputEncoding = this.outputEncoding;
        int bufferSizeInBytes = this.bufferSizeInBytes;
        if (MediaUtil.sdkInt >= 29) {
            AudioFormat audioFormat = MediaUtil.audioFormat(outputSampleRate, outputChannelConfig, outputEncoding);
            AudioAttributes audioAttributes = buildAttributes(attributes, hwAvSync);
            AudioTrack.Builder builder = new AudioTrack.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setAudioFormat(audioFormat)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .setBufferSizeInBytes(bufferSizeInBytes)
                    .setSessionId(sessionId);
            track = builder.setOffloadedPlayback(offloadMode == 1).build();
        } else if (MediaUtil.sdkInt >= 21) {
            AudioAttributes audioAttributes = buildAttributes(attributes, hwAvSync);
            track = new AudioTrack(audioAttributes,
                    MediaUtil.audioFormat(outputSampleRate, outputChannelConfig, outputEncoding), bufferSizeInBytes,
                    AudioTrack.MODE_STREAM, sessionId);
        } else {
            // Below API 21 no attributes are used and STREAM_MUSIC is fixed. A session id of 0
            // selects the constructor without a session argument; any other id, such as 42, is
            // passed on.
            track = sessionId == 0
                    ? new AudioTrack(AudioManager.STREAM_MUSIC, outputSampleRate, outputChannelConfig, outputEncoding,
                    bufferSizeInBytes, AudioTrack.MODE_STREAM)
                    : new AudioTrack(AudioManager.STREAM_MUSIC, outputSampleRate, outputChannelConfig, outputEncoding,
                    bufferSizeInBytes, AudioTrack.MODE_STREAM, sessionId);
        }
        return track;
    }

    /**
     * Output with hardware A/V sync replaces the caller's attributes with a fixed set. Otherwise the
     * platform attributes of the given PlaybackAttributes are reused.
     */
    public static AudioAttributes buildAttributes(PlaybackAttributes attributes, boolean hwAvSync) {
        if (!hwAvSync) {
            return attributes.platform().audioAttributes;
        }
        // The attributes argument is not read here. The fixed set marks movie content for media
        // usage and adds FLAG_HW_AV_SYNC.
        return new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .setFlags(AudioAttributes.FLAG_HW_AV_SYNC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build();
    }
}

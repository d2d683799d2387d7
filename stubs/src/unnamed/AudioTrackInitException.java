/* Stand-in for the media library's error for an AudioTrack that could not be opened. */
package unnamed;

public final class AudioTrackInitException extends Exception {
    public final int audioTrackState;

    public AudioTrackInitException(int audioTrackState, int sampleRate, int channelConfig, int bufferSize,
                                   TrackFormat format, boolean offload, Exception cause) {
        super("AudioTrack init failed " + audioTrackState + " Config(" + sampleRate + ", " + channelConfig + ", "
                + bufferSize + ") " + format + (offload ? " (offload)" : ""), cause);
        this.audioTrackState = audioTrackState;
    }
}

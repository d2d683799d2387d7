/* Stand-in for the media library's track format: the fields the audio and metadata code read. */
package unnamed;

public final class TrackFormat {
    public final String sampleMimeType;
    public final int channelCount;

    public TrackFormat(String sampleMimeType, int channelCount) {
        this.sampleMimeType = sampleMimeType;
        this.channelCount = channelCount;
    }

    @Override
    public String toString() {
        return "TrackFormat[" + sampleMimeType + ", " + channelCount + " ch]";
    }
}

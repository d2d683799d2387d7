/* Stand-in for the media library's Ogg stream reader: converts granules (samples) to time. */
package unnamed;

public final class OggStream {
    public final int sampleRate;

    public OggStream(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public long granuleToUs(long granule) {
        return granule * 1000000L / sampleRate;
    }
}

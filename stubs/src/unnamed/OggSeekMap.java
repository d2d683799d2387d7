/* Stand-in for the media library's Ogg seek map over an OggExtractor whose end scan has run. */
package unnamed;

public class OggSeekMap implements SeekMapSource {
    public final OggExtractor seeker;

    public OggSeekMap(OggExtractor seeker) {
        this.seeker = seeker;
    }

    @Override
    public long getDurationUs() {
        return ((OggStream) seeker.source).granuleToUs(seeker.totalSamples);
    }
}

/* Stand-in for the other bundled copy of the media library's Ogg seek map. */
package unnamed;

public final class OggSeekPoints extends OggSeekMap implements SeekPointSource {
    public OggSeekPoints(OggExtractor seeker) {
        super(seeker);
    }
}

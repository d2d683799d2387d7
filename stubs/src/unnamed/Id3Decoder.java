/* Stand-in for the media library's ID3 tag decoder (no decoding here). */
package unnamed;

public final class Id3Decoder implements MetadataDecoder {
    /** Which frames to keep; null keeps all. */
    public final Object framePredicate;

    public Id3Decoder(Object framePredicate) {
        this.framePredicate = framePredicate;
    }
}

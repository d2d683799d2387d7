/* Stand-in for the media library's metadata decoder factory. */
package unnamed;

public interface MetadataDecoderProvider {
    boolean isMetadataMime(TrackFormat format);

    MetadataDecoder createDecoder(TrackFormat format);
}

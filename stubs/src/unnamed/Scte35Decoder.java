/* Stand-in for the media library's SCTE-35 splice info decoder (no decoding here). */
package unnamed;

public final class Scte35Decoder implements MetadataDecoder {
}

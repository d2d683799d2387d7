/* Stand-in for the media library's metadata decoder type. */
package unnamed;

public interface MetadataDecoder {
}

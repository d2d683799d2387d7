/* Stand-in for the media library's ICY (SHOUTcast) metadata decoder (no decoding here). */
package unnamed;

public final class IcyDecoder implements MetadataDecoder {
}

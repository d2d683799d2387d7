/* Stand-in for the media library's small metadata decoders: kind 0 DVB AIT, kind 1 event message (no decoding here). */
package unnamed;

public final class TaggedMetadataDecoder implements MetadataDecoder {
    public final int kind;

    public TaggedMetadataDecoder(int kind) {
        this.kind = kind;
    }
}

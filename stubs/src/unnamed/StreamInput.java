/* Stand-in for the other bundled copy of the media library's extractor input. */
package unnamed;

public final class StreamInput extends SourceInput {
    public StreamInput(byte[] data) {
        super(data);
    }
}

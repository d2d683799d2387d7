/* Stand-in for the media library's section reader state: the input, the section's start and end, its parser. */
package unnamed;

public abstract class SectionReaderBase {
    public ByteSource source;
    /** Where the section starts in the source. */
    public long length;
    public long end;
    public SectionParser callback;
}

/* Stand-in for the media library's parser that a section reader hands its sections to. */
package unnamed;

public interface SectionParser {
}

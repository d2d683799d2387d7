/* Stand-in for the media library's seek map: the stream's duration. */
package unnamed;

public interface SeekMapSource {
    long getDurationUs();
}

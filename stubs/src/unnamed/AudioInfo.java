/* Stand-in for the media library's audio processing details that an AudioOutput carries; nothing reads them here. */
package unnamed;

public final class AudioInfo {
}

/* Stand-in for the media library's description of a failed load. */
package unnamed;

public final class LoadErrorInfo {
}

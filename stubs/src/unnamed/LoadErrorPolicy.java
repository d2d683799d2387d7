/* Stand-in for the media library's load error handling policy. */
package unnamed;

public final class LoadErrorPolicy {
}

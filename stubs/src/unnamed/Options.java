/* Stand-in for the media library's options handed to a ParamsFilter. */
package unnamed;

public final class Options {
}

/* Stand-in for the media library's parameters that a ParamsFilter may change. */
package unnamed;

public final class Params {
}

/* Stand-in for the media library's parameter filter. */
package unnamed;

public interface ParamsFilter {
    Params applyFilter(Params params, Options options);
}

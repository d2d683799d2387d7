/* Stand-in for the media library's shared load error policies. */
package unnamed;

public final class LoadErrorPolicies {
    public static final LoadErrorPolicy DEFAULT = new LoadErrorPolicy();

    private LoadErrorPolicies() {
    }
}

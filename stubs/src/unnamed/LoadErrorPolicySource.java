/* Stand-in for the media library's load error policy provider. */
package unnamed;

public interface LoadErrorPolicySource {
    LoadErrorPolicy getDefaultPolicy(LoadErrorInfo loadErrorInfo);
}

/* Stand-in for the library's listener that a pending result resolves to. */
package unnamed;

public interface ResultPayload {
    void onResult();
}

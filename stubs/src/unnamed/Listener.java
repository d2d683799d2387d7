/* Stand-in for the library's listener marker type. */
package unnamed;

public interface Listener {
}

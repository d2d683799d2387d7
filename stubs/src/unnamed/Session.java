/* Stand-in for the library's tracking session that a Trackable exposes. */
package unnamed;

public interface Session {
}

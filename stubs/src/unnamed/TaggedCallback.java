/* Stand-in for a bundled library's callback type that CineApi's tagged instances stand for; nothing calls it. */
package unnamed;

public interface TaggedCallback {
}

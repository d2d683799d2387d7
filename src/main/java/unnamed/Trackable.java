/*
 * Reports whether tracking is enabled and which Session to use.
 */
package unnamed;

public interface Trackable {
    boolean isEnabled();

    Session getTracker();
}

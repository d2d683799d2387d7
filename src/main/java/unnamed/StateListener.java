/*
 * Two-callback interface for stop and start notifications.
 */
package unnamed;

public interface StateListener {
    void onStopped();

    void onStarted();
}

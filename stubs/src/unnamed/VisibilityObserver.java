package unnamed;

/** Stand-in for the ad SDK's app-visibility observer: tells its sessions of foreground changes. */
public abstract class VisibilityObserver {
    public abstract void dispatchForegroundState(boolean foreground);

    public abstract boolean hasFocusedView();
}

package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

/** Stand-in for the ad SDK's tracked ad session: its script state and its ad view, held weakly. */
public final class TrackedEntry {
    public final StateHolder stateHolder;
    public final WeakReference<View> view;

    public TrackedEntry(StateHolder stateHolder, View view) {
        this.stateHolder = stateHolder;
        this.view = new WeakReference<>(view);
    }
}

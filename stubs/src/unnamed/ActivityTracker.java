package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/** Stand-in for the ad SDK's registry of tracked ad sessions and of those with a view. */
public final class ActivityTracker {
    public static final ActivityTracker registry = new ActivityTracker();

    public final Collection<TrackedEntry> trackedEntries = new ArrayList<>();
    public final Collection<TrackedEntry> viewTrackedEntries = new ArrayList<>();
}

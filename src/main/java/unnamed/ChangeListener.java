/*
 * A Runnable whose id chooses what to refresh on owner; only id 2 acts, casting owner to
 * DetailActivity, and every other id does nothing.
 */
package unnamed;

import com.fenvonor.stream.ui.DetailActivity;

/**
 * Store change listeners (ProgressRepository.pendingItems), run on the main thread; the number
 * picks the screen.
 */
public final class ChangeListener implements Runnable {
    public final Object owner;
    public final int id;

    public ChangeListener(Object owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 2: {
                // Detail screen: favourite icon and resume card, once the details have loaded.
                DetailActivity activity = (DetailActivity) owner;
                ContentDetails details = activity.details;
                // details stays null until the screen has loaded them, and both refresh calls need
                // them, so an early change is skipped.
                if (details != null) {
                    activity.refreshFavoriteIcon();
                    activity.bindResume(details);
                }
            }
        }
    }
}

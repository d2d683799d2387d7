/*
 * Detail-screen watch button listener; a click passes the stored entry and the activity to
 * CineApi.playItem, which does the playing.
 */
package unnamed;

import android.view.View;

import com.fenvonor.stream.ui.DetailActivity;

/**
 * The detail screen's watch button when progress is stored: plays the entry again. A finished
 * entry has no resume position, so it starts from the beginning.
 */
public final class ContinueClickListener implements View.OnClickListener {
    public final DetailActivity activity;
    public final boolean finished;
    /**
     * The progress entry to play, handed unchanged to CineApi.playItem.
     */
    public final FavoriteItem entry;

    public ContinueClickListener(DetailActivity activity, boolean finished, FavoriteItem entry) {
        this.activity = activity;
        this.finished = finished;
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        CineApi.playItem(activity, entry);
    }
}

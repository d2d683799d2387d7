/*
 * Holds the views of the genre screen's layout as final fields set once, so callers reach them
 * without searching the view tree again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** Views of layout activity_genre, named after their ids. */
public final class GenreBinding {
    public final ConstraintLayout root;
    public final ImageView btnBack;
    public final TextView emptyText;
    public final RecyclerView grid;
    public final TextView pageInfo;
    public final LinearLayout paginator;
    public final ProgressBar progress;
    public final TextView screenTitle;

    /**
     * The constructor only stores the references and checks none for null, so the caller must pass
     * views already found under root.
     */
    public GenreBinding(ConstraintLayout root, ImageView btnBack, TextView emptyText, RecyclerView grid, TextView pageInfo,
            LinearLayout paginator, ProgressBar progress, TextView screenTitle) {
        this.root = root;
        this.btnBack = btnBack;
        this.emptyText = emptyText;
        this.grid = grid;
        this.pageInfo = pageInfo;
        this.paginator = paginator;
        this.progress = progress;
        this.screenTitle = screenTitle;
    }
}

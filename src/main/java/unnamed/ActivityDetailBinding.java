/*
 * Mutable holder for the detail screen's views. With no constructor, every field is null until
 * assigned, and reading one earlier fails. The fields cover the header art and text, the watch and
 * favourite actions, a resume card with its bar, percent and remaining time, genre chips and the
 * info-card container.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.chip.ChipGroup;

/** Views of layout activity_detail, named after their ids; DetailActivity.onCreate fills it. */
public final class ActivityDetailBinding {
    public FrameLayout root;
    public ImageView backdrop;
    public ImageView btnBack;
    public FrameLayout btnFav;
    public ImageView btnFavTop;
    public LinearLayout btnWatch;
    public TextView btnWatchText;
    public ProgressBar detailProgress;
    public ImageView favIcon;
    public ChipGroup genreChips;
    public LinearLayout infoCards;
    public TextView meta;
    public ImageView poster;
    public ProgressBar resumeBar;
    public LinearLayout resumeCard;
    public TextView resumePercent;
    public TextView resumeRemaining;
    public TextView resumeSub;
    public LinearLayout resumeVerEps;
    public TextView resumeWatched;
    public TextView synopsis;
    public TextView title;
    public TextView verMais;
}

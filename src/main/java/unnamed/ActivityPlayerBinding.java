/*
 * Immutable holder for the player screen's views. All thirteen are given in one constructor call
 * and cannot be swapped afterwards, unlike the other binding holders.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

/** Views of layout activity_player, named after their ids. */
public final class ActivityPlayerBinding {
    public final FrameLayout root;
    public final TextView btnReport;
    public final TextView btnRetry;
    public final TextView btnSwitchServer;
    public final LinearLayout epPanel;
    public final ImageView epPanelClose;
    public final RecyclerView epPanelList;
    public final LinearLayout epPanelSeasons;
    public final LinearLayout errorBox;
    public final TextView errorDetail;
    public final TextView hud;
    public final ProgressBar loadingSpin;
    public final PlayerView playerView;

    /**
     * Arguments follow the field order exactly. Swapping two views of the same type, such as two
     * TextViews, still compiles but binds the wrong view.
     */
    public ActivityPlayerBinding(FrameLayout root, TextView btnReport, TextView btnRetry, TextView btnSwitchServer,
            LinearLayout epPanel, ImageView epPanelClose, RecyclerView epPanelList, LinearLayout epPanelSeasons,
            LinearLayout errorBox, TextView errorDetail, TextView hud, ProgressBar loadingSpin, PlayerView playerView) {
        this.root = root;
        this.btnReport = btnReport;
        this.btnRetry = btnRetry;
        this.btnSwitchServer = btnSwitchServer;
        this.epPanel = epPanel;
        this.epPanelClose = epPanelClose;
        this.epPanelList = epPanelList;
        this.epPanelSeasons = epPanelSeasons;
        this.errorBox = errorBox;
        this.errorDetail = errorDetail;
        this.hud = hud;
        this.loadingSpin = loadingSpin;
        this.playerView = playerView;
    }
}

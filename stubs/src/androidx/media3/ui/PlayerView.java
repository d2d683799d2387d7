/*
 * Stand-in for the media library's PlayerView: a FrameLayout that holds the player and the
 * controller inflated from the layout its controller_layout_id attribute names (the app's pc_* views).
 * Draws no video. A click toggles the controller while useController is on; hideController() hides it. The
 * controller's exo_play_pause view toggles the player's play-when-ready and shows, activated while
 * playing, the state a tap switches to.
 */
package androidx.media3.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.PlayerCore;

public class PlayerView extends FrameLayout {
    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_ZOOM = 4;

    private PlayerCore player;
    private View controller;
    private View playPause;
    private boolean useController = true;
    private boolean showRewindButton;
    private boolean showFastForwardButton;
    /**
     * Only stored: the controller never hides on its own here, while the library hides it after
     * this many milliseconds without interaction.
     */
    private int controllerShowTimeoutMs = 5000;
    private int resizeMode = RESIZE_MODE_FIT;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        int layout = attrs == null ? 0
                : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "controller_layout_id", 0);
        if (layout != 0) controller = LayoutInflater.from(context).inflate(layout, this, false);
        if (controller != null) {
            addView(controller);
            playPause = controller.findViewById(getResources().getIdentifier("exo_play_pause", "id", context.getPackageName()));
        }
        if (playPause != null) {
            playPause.setOnClickListener(v -> {
                if (player != null) player.setPlayWhenReady(!player.isPlayWhenReady());
                showPlayPause();
            });
        }
    }

    private void showPlayPause() {
        playPause.setActivated(player != null && player.isPlayWhenReady());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (playPause != null) showPlayPause();
        super.dispatchDraw(canvas);
    }

    /**
     * Only keeps the reference; the library also hands the player to its controller and video
     * surface.
     */
    public void setPlayer(PlayerCore player) {
        this.player = player;
    }

    /**
     * This method and setShowFastForwardButton only record the flag; the library also shows or
     * hides the matching button.
     */
    public void setShowRewindButton(boolean show) {
        showRewindButton = show;
    }

    public void setShowFastForwardButton(boolean show) {
        showFastForwardButton = show;
    }

    public void setControllerShowTimeoutMs(int timeoutMs) {
        controllerShowTimeoutMs = timeoutMs;
    }

    public boolean getUseController() {
        return useController;
    }

    public void setUseController(boolean use) {
        useController = use;
        if (!use) hideController();
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setResizeMode(int mode) {
        resizeMode = mode;
    }

    public boolean isControllerVisible() {
        return controller != null && controller.getVisibility() == VISIBLE;
    }

    /** Hides the controller. */
    public void hideController() {
        if (controller != null) controller.setVisibility(GONE);
    }

    @Override
    public boolean performClick() {
        if (useController && controller != null) controller.setVisibility(isControllerVisible() ? GONE : VISIBLE);
        return super.performClick();
    }
}

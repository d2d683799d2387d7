/*
 * Handles two detail-screen clicks in one class, switching on the kind fixed at construction; any
 * kind other than 0 takes the expand branch.
 */
package unnamed;

import android.view.View;

import com.fenvonor.stream.ui.DetailActivity;

/** Detail screen clicks: 0 is the back button, 1 the "ver mais" link that opens the whole synopsis. */
public final class BackClickListener implements View.OnClickListener {
    public final DetailActivity activity;
    public final int kind;

    public BackClickListener(DetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 0) {
            activity.finish();
            return;
        }
        // Integer.MAX_VALUE lifts the line cap, so the whole synopsis shows; hiding the link
        // afterwards leaves nothing to collapse it again.
        activity.binding.synopsis.setMaxLines(Integer.MAX_VALUE);
        activity.binding.verMais.setVisibility(View.GONE);
    }
}

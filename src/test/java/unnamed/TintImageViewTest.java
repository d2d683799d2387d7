/*
 * Checks that TintImageView passes its image and background tints to its drawables, using a
 * ColorDrawable that only records what it receives. The image tint list is set after its drawable,
 * and the background tint mode is set before its background. The view must therefore apply a tint
 * both to the current drawable and to one set later.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import com.fenvonor.stream.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TintImageViewTest {
    /** Records the tint it is given. */
    static class Probe extends ColorDrawable {
        ColorStateList tint;
        PorterDuff.Mode mode;

        @Override
        public void setTintList(ColorStateList tint) {
            this.tint = tint;
        }

        @Override
        public void setTintMode(PorterDuff.Mode mode) {
            this.mode = mode;
        }
    }

    @Test
    public void tintsReachTheImageAndBackgroundDrawables() {
        TintImageView view = new TintImageView(Robolectric.buildActivity(Activity.class).setup().get(), null, 0);
        Probe image = new Probe();
        Probe background = new Probe();
        ColorStateList red = ColorStateList.valueOf(Color.RED);
        view.setImageDrawable(image);
        view.setSupportImageTintList(red);
        assertSame(red, image.tint);
        view.setSupportBackgroundTintMode(PorterDuff.Mode.SRC_IN);
        view.setBackground(background);
        assertEquals(PorterDuff.Mode.SRC_IN, background.mode);
        // Loading a drawable resource while a tint list is set must still leave a drawable in
        // place.
        view.setImageResource(R.drawable.ic_play_circle);
        assertNotNull(view.getDrawable());
    }
}

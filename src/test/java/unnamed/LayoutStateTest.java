/*
 * Checks where LayoutState gets the next view: from the Recycler when there is no scrap list,
 * otherwise only from scrap holders in position order.
 */
package unnamed;

import static org.junit.Assert.*;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutStateTest {
    @Test
    public void nextViewComesFromTheRecyclerOrTheScrapList() {
        RecyclerView list = RecyclerAccessibilityDelegateTest.list();
        LayoutState state = new LayoutState();
        state.currentPosition = 3;
        state.itemDirection = 1;
        // With no scrap list the Recycler binds a view for position 3, and the position moves on
        // by itemDirection to 4.
        View made = state.getNextViewForPosition(list.mRecycler);
        assertEquals(3, ((LayoutParams) made.getLayoutParams()).holder.getPosition());
        assertEquals(4, state.currentPosition);

        ChildHolder two = new ChildHolder(new View(list.getContext()), 2);
        ChildHolder five = new ChildHolder(new View(list.getContext()), 5);
        ChildHolder seven = new ChildHolder(new View(list.getContext()), 7);
        five.removed = true;
        // The list isn't in position order, and the holder at 5 is marked removed, so it must be
        // skipped.
        state.scrapList = Arrays.asList(seven, five, two);
        state.currentPosition = 2;
        // Views come from the scrap list only; after 2 the nearest live position ahead is 7.
        assertSame(two.itemView, state.getNextViewForPosition(null));
        assertEquals(7, state.currentPosition);
        assertSame(seven.itemView, state.getNextViewForPosition(null));
        // After 7 nothing lies ahead, so the position becomes -1 and the next call returns null.
        assertEquals(-1, state.currentPosition);
        assertNull(state.getNextViewForPosition(null));
    }
}

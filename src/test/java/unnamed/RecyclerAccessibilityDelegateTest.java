/*
 * Builds a laid-out RecyclerView inside a Robolectric activity and checks
 * RecyclerAccessibilityDelegate's three hooks: event filling, node info and the page-scroll
 * action. At the top of the 20-row list only forward scrolling is offered, and one forward scroll
 * moves the list by a full viewport.
 */
package unnamed;

import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAccessibilityDelegateTest {
    /** A laid-out 300 x 500 list of 20 rows, 100 high each. */
    static RecyclerView list() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public int getItemCount() {
                return 20;
            }

            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(activity);
                // Rows match the parent's width and are 100 px high, so 5 fit in the 500 px
                // viewport and 15 lie below it.
                row.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(row) {};
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        });
        // Measure and layout both run so the layout manager places rows before the delegate is
        // asked about scrolling.
        list.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(500, EXACTLY));
        list.layout(0, 0, 300, 500);
        return list;
    }

    @Test
    public void fillsEventAndNodeAndScrollsAPage() {
        RecyclerView list = list();
        RecyclerAccessibilityDelegate delegate = new RecyclerAccessibilityDelegate(list);
        AccessibilityEvent event = AccessibilityEvent.obtain();
        delegate.onInitializeAccessibilityEvent(list, event);
        assertTrue(event.isScrollable());
        assertEquals(20, event.getItemCount());
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        // The node goes in wrapped in AccessibilityNodeInfoWrapper, and the delegate's changes are
        // read back from the wrapped node.
        delegate.onInitializeAccessibilityNodeInfo(list, new AccessibilityNodeInfoWrapper(node));
        assertTrue(node.getActionList().contains(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD));
        // At scroll offset 0 nothing lies above the first row, so backward scrolling is not
        // offered.
        assertFalse(node.getActionList().contains(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD));
        assertEquals(20, node.getCollectionInfo().getRowCount());
        assertTrue(delegate.performAccessibilityAction(list, AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
        // A forward page moves the list from 0 to 500, one viewport height.
        assertEquals(500, list.getScrollY());
    }
}

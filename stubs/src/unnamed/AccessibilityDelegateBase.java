/* Stand-in for AndroidX's accessibility delegate base: hands each call to the platform's default delegate. */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public abstract class AccessibilityDelegateBase {
    public final View.AccessibilityDelegate originalDelegate = new View.AccessibilityDelegate();

    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        originalDelegate.onInitializeAccessibilityEvent(view, event);
    }

    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoWrapper info) {
        originalDelegate.onInitializeAccessibilityNodeInfo(view, info.nodeInfo);
    }

    /**
     * Only forwards to the platform delegate, while AndroidX's delegate first tries the custom
     * actions from getActionList.
     */
    public boolean performAccessibilityAction(View view, int action, Bundle args) {
        return originalDelegate.performAccessibilityAction(view, action, args);
    }
}

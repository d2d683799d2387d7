/* Stand-in for RecyclerView's delegate of its item views, tied to the list's delegate. */
package unnamed;

/**
 * Overrides nothing, whereas RecyclerView's item delegate passes item node info and item actions
 * on to the layout manager.
 */
public final class ItemAccessibilityDelegate extends AccessibilityDelegateBase {
    public final RecyclerAccessibilityDelegate owner;

    public ItemAccessibilityDelegate(RecyclerAccessibilityDelegate owner) {
        this.owner = owner;
    }
}

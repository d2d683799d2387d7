/* Stand-in for the image library's per-listener event calls, merged into one class; 11 is onStart. */
package unnamed;

public final class EventAction {
    public final int kind;

    public EventAction(int kind) {
        this.kind = kind;
    }

    public void apply(Object listener) {
        if (kind == 11) ((StartListener) listener).onStart();
    }
}

/* Stand-in for the futures library's settled future state. */
package unnamed;

public class FutureState {
    public final boolean cancelled;

    public FutureState(boolean cancelled) {
        this.cancelled = cancelled;
    }
}

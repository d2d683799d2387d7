package unnamed;

/** Stand-in for a class of the ad SDK's generated dependency graph. */
public final class ListenerAdapter {
    public final Object listener;
    public final int kind;

    public ListenerAdapter(Object listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }
}

package unnamed;

/** Stand-in for a class of the ad SDK's generated dependency graph. */
public final class CallbackHolder {
    public final Object callback;
    public final int kind;

    public CallbackHolder(Object callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }
}

package unnamed;

/** Stand-in for the ad SDK's transform of a request value by a bound action. */
public final class FutureTransform {
    public final ValueSource source;
    public final int kind;
    public final BoundAction action;

    public FutureTransform(ValueSource source, int kind, BoundAction action) {
        this.source = source;
        this.kind = kind;
        this.action = action;
    }
}

package unnamed;

/** Stand-in for the ad SDK's reference to a transform's part: 0 its source value, 1 its action. */
public final class ProviderRef implements Dependency {
    public final FutureTransform transform;
    public final int index;

    public ProviderRef(FutureTransform transform, int index) {
        this.transform = transform;
        this.index = index;
    }

    @Override
    public Object get() {
        return index == 0 ? transform.source.get() : transform.action;
    }
}

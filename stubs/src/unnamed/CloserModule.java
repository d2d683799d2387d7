package unnamed;

/** Stand-in for a module of the ad SDK's generated dependency graph. */
public final class CloserModule implements InstanceProvider {
    public final Closer closer;

    public CloserModule(Closer closer) {
        this.closer = closer;
    }

    @Override
    public Closer get() {
        return closer;
    }
}

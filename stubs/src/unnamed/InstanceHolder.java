package unnamed;

/** Stand-in for a module of the ad SDK's generated dependency graph: provides the instance it was given. */
public final class InstanceHolder implements InstanceProvider {
    public final Object instance;

    public InstanceHolder(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object get() {
        return instance;
    }
}

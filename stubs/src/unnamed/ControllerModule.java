package unnamed;

/** Stand-in for a module of the ad SDK's generated dependency graph. */
public final class ControllerModule implements InstanceProvider {
    public final ControllerFactory factory;

    public ControllerModule(ControllerFactory factory) {
        this.factory = factory;
    }

    @Override
    public ControllerFactory get() {
        return factory;
    }
}

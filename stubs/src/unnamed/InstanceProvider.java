package unnamed;

/**
 * Stand-in for the ad SDK's factory provider: a factory overrides create(), a module get(); each
 * answers for the other.
 */
public interface InstanceProvider extends Dependency {
    default Object create() {
        return get();
    }

    @Override
    default Object get() {
        return create();
    }
}

package unnamed;

/** Stand-in for a module of the ad SDK's generated dependency graph: makes a new network client per call. */
public final class NetworkModule implements InstanceProvider {
    public NetworkClient newClient() {
        return new NetworkClient();
    }

    @Override
    public NetworkClient get() {
        return newClient();
    }
}

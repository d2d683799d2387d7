package unnamed;

/** Stand-in for the ad SDK's object wrapper helper: unwraps what a ViewWrapper carries. */
public class ClientInfo {
    public static Object unwrap(ViewWrapper wrapper) {
        return wrapper != null ? wrapper.value : null;
    }
}

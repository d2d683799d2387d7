package unnamed;

/** Stand-in for a class of the ad SDK's generated dependency graph. */
public final class ControllerConfig {
    public final int kind;

    public ControllerConfig(int kind) {
        this.kind = kind;
    }
}

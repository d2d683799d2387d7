package unnamed;

/** Stand-in for a class of the ad SDK's generated dependency graph: an option, bound to an execution scope when scoped. */
public final class OptionHolder {
    public final int kind;
    public final boolean enabled;
    public ExecutionScope scope;

    public OptionHolder(int kind, boolean enabled) {
        this.kind = kind;
        this.enabled = enabled;
    }
}

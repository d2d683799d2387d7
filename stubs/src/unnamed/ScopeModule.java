package unnamed;

/** Stand-in for a module of the ad SDK's generated dependency graph. */
public final class ScopeModule implements InstanceProvider {
    public final RootScope scope;

    public ScopeModule(RootScope scope) {
        this.scope = scope;
    }

    @Override
    public RootScope get() {
        return scope;
    }
}

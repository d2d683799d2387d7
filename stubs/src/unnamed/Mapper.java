package unnamed;

import java.util.concurrent.Executor;

/** Stand-in for the ad SDK's result mapper: maps the root graph and the transform's parts to a result. */
public final class Mapper implements Dependency {
    public final RootFactory root;
    public final ProviderRef action;
    public final ProviderRef value;
    public final Dependency executorProvider;
    public final int kind;

    public Mapper(RootFactory root, ProviderRef action, ProviderRef value, Dependency executorProvider, int kind) {
        this.root = root;
        this.action = action;
        this.value = value;
        this.executorProvider = executorProvider;
        this.kind = kind;
    }

    @Override
    public Result get() {
        return new Result(root, value.get(), action.get(), (Executor) executorProvider.get());
    }
}

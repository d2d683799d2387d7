package unnamed;

import java.util.Collections;
import java.util.Set;

/** Stand-in for the ad SDK's listener set of one kind: the provided set, read-only. */
public final class Wrapper implements Dependency {
    public final ProviderList providers;
    public final int kind;

    public Wrapper(ProviderList providers, int kind) {
        this.providers = providers;
        this.kind = kind;
    }

    @Override
    public Set<Object> get() {
        return Collections.unmodifiableSet(providers.get());
    }
}

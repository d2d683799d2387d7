package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Stand-in for the ad SDK's set provider: the single providers' instances plus the collection providers' elements. */
public final class ProviderList implements Dependency {
    public final List<Dependency> individual;
    public final List<Dependency> collections;

    public ProviderList(List<Dependency> individual, List<Dependency> collections) {
        this.individual = individual;
        this.collections = collections;
    }

    @Override
    public Set<Object> get() {
        Set<Object> set = new LinkedHashSet<>();
        for (Dependency provider : individual) {
            set.add(provider.get());
        }
        for (Dependency provider : collections) {
            set.addAll((Collection<?>) provider.get());
        }
        return set;
    }
}

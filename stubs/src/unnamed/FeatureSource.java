/* Stand-in for the library interface that lists the features (types) a provider supports. */
package unnamed;

public interface FeatureSource {
    String[] getNoTypes();
}

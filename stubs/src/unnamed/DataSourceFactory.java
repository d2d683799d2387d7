package unnamed;

/** Stand-in for the Play services client API descriptor: its name, client builder and key. */
public final class DataSourceFactory {
    public final String name;
    public final ServiceClientBuilder builder;
    public final ServiceKey key;

    public DataSourceFactory(String name, ServiceClientBuilder builder, ServiceKey key) {
        // No null checks here; Play services' Api rejects a null client builder or key.
        this.name = name;
        this.builder = builder;
        this.key = key;
    }
}

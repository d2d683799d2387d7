package unnamed;

/** Stand-in for the Play services client API client builder. */
public final class ServiceClientBuilder {
    public final int kind;

    public ServiceClientBuilder(int kind) {
        this.kind = kind;
    }
}

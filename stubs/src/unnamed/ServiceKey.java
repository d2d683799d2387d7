package unnamed;

/** Stand-in for the Play services client API key. */
public final class ServiceKey {
    public final int kind;

    public ServiceKey(int kind) {
        this.kind = kind;
    }
}

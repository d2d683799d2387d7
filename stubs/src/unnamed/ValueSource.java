package unnamed;

/** Stand-in for the ad SDK's source of a request value. */
public final class ValueSource implements Dependency {
    public final Object value;

    public ValueSource(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}

package unnamed;

/** Stand-in for the ad SDK's flag: a name and the value it has until one is set. */
public final class Flag {
    public final String name;
    public final Object defaultValue;

    public Flag(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}

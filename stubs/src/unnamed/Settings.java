package unnamed;

/** Stand-in for the ad SDK's settings singleton. */
public final class Settings {
    public static final Settings instance = new Settings();

    public final FlagStore flags = new FlagStore();
}

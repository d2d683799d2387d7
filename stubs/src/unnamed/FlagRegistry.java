package unnamed;

/** Stand-in for the ad SDK's flag registry; its store is the settings' one. */
public final class FlagRegistry {
    public static final FlagRegistry INSTANCE = new FlagRegistry();

    public final FlagStore store = Settings.instance.flags;
}

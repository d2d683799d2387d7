package unnamed;

/** Stand-in for the ad SDK's named flags. */
public final class Flags {
    public static final Flag USE_ALTERNATE_SIGNAL_APPENDER = new Flag("use_alternate_signal_appender", Boolean.FALSE);
    public static final Flag PRECACHE_ENABLED = new Flag("precache_enabled", Boolean.FALSE);
    public static final Flag RECORD_SDK_CORE_TIMINGS = new Flag("record_sdk_core_timings", Boolean.FALSE);
    public static final Flag SCOPED_OPTION = new Flag("scoped_option", Boolean.FALSE);

    private Flags() {
    }
}

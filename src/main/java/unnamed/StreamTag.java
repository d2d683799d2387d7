package unnamed;

/** Message type of a field of {@link StreamPreferences}. */
public final class StreamTag {}

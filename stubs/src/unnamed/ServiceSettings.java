package unnamed;

/** Stand-in for the Play services client API settings. */
public final class ServiceSettings {
}

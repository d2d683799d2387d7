package unnamed;

/** Stand-in for the Play services client API options. */
public final class ServiceOptions {
}

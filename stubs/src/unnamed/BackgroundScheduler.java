package unnamed;

/** Stand-in for a class of the ad SDK's generated dependency graph; it carries no state of its own. */
public class BackgroundScheduler {
}

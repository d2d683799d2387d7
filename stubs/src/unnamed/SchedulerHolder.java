package unnamed;

/** Stand-in for the ad SDK's static scheduler holder; the background scheduler is set when the class loads. */
public final class SchedulerHolder {
    public static BackgroundScheduler background = new BackgroundScheduler();

    private SchedulerHolder() {
    }
}

package unnamed;

/** Stand-in for the ad SDK's combined module parts with their executor and time source. */
public final class Combiner {
    public final Factory base;
    public final Factory second;
    public final Dependency executor;
    public final Factory third;
    public final Dependency timeSource;

    public Combiner(Factory base, Factory second, Dependency executor, Factory third, Dependency timeSource) {
        this.base = base;
        this.second = second;
        this.executor = executor;
        this.third = third;
        this.timeSource = timeSource;
    }
}

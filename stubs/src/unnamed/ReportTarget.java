package unnamed;

import java.util.function.BiConsumer;

/** Stand-in for the ad SDK's event target: the sink its events go to. */
public final class ReportTarget {
    public final BiConsumer<AdEvent, EventDetails> sink;

    public ReportTarget(BiConsumer<AdEvent, EventDetails> sink) {
        this.sink = sink;
    }
}

package unnamed;

import java.util.function.BiConsumer;

/** Stand-in for the ad SDK's event reporter: hands an ad event and its details to the sink. */
public final class AdEventReporter {
    private AdEventReporter() {
    }

    public static void report(BiConsumer<AdEvent, EventDetails> sink, AdEvent event, EventDetails details) {
        sink.accept(event, details);
    }
}

/*
 * Stand-in for the ad SDK's URL pinger that its worker thread hands a URL to. There is no ad
 * network here, so it only keeps the URLs it was handed, in order.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StringProcessor {
    public static final List<String> processed = new CopyOnWriteArrayList<>();

    public StringProcessor(Object context) {
    }

    public void process(String url) {
        processed.add(url);
    }
}

/*
 * Each time notifyListeners runs, it registers a new CallbackRunnable wrapping a fresh
 * TaskCallback(28) on every PendingResult in listeners, using InlineExecutor.INSTANCE. The
 * single-payload constructor wraps its payload with Results.immediate in a one-element list.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ListenerBatch implements EventSink {
    public final List listeners;

    public ListenerBatch(List listeners) {
        this.listeners = listeners;
    }

    public ListenerBatch(ResultPayload listener) {
        this.listeners = Collections.singletonList(Results.immediate(listener));
    }

    @Override
    public final void notifyListeners() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            PendingResult result = (PendingResult) it.next();
            CallbackRunnable callback = new CallbackRunnable(result, 0, new TaskCallback(28));
            result.addListener(callback, InlineExecutor.INSTANCE);
        }
    }
}

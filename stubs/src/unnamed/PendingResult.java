/* Stand-in for the futures library's listenable future, here one that already holds its value. */
package unnamed;

import java.util.concurrent.Executor;

public final class PendingResult {
    public final Object value;

    public PendingResult(Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }

    /** The value is already there, so the listener runs now on the executor. */
    public void addListener(Runnable listener, Executor executor) {
        executor.execute(listener);
    }
}

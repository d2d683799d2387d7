/* Stand-in for the futures library's listener that hands a finished future's outcome to its callback. */
package unnamed;

public final class CallbackRunnable implements Runnable {
    public final PendingResult result;
    public final int kind;
    public final TaskCallback callback;

    public CallbackRunnable(PendingResult result, int kind, TaskCallback callback) {
        this.result = result;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Always calls onSuccess; Guava's callback listener passes a failed future's cause to
        // onFailure instead.
        callback.onSuccess(result.get());
    }
}

/* Stand-in for the futures library's callbacks, merged into one class; kind 28 notifies the listener a result holds. */
package unnamed;

public final class TaskCallback {
    public final int kind;

    public TaskCallback(int kind) {
        this.kind = kind;
    }

    public void onSuccess(Object result) {
        if (kind == 28) ((ResultPayload) result).onResult();
    }
}

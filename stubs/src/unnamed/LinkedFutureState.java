/* Stand-in for the futures library's state of a future that follows another one. */
package unnamed;

public final class LinkedFutureState extends FutureState {
    private final AbstractFuture future;

    public LinkedFutureState(AbstractFuture future) {
        super(false);
        this.future = future;
    }

    public AbstractFuture getFuture() {
        return future;
    }
}

package unnamed;

import java.io.IOException;

public final class WrappedIoException extends RuntimeException {
    public final IOException cause;
    public IOException detail;

    /**
     * Holds the same IOException in both fields and as the cause, so callers can rethrow it
     * unchanged.
     */
    public WrappedIoException(IOException exc) {
        super(exc);
        this.cause = exc;
        this.detail = exc;
    }
}

package unnamed;

/** Stand-in for the ad SDK's ad failure with its error code. */
public final class AdException extends Exception {
    public final int code;

    public AdException(String message, int code) {
        super(message);
        this.code = code;
    }
}

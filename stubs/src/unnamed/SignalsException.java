package unnamed;

/** Stand-in for the ad SDK's failure to collect signals. */
public final class SignalsException extends Exception {
    public SignalsException(String message) {
        super(message);
    }
}

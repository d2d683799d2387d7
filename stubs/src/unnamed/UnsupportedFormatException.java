/* Stand-in for the media library's audio processor error for an input format it cannot handle. */
package unnamed;

public final class UnsupportedFormatException extends Exception {
    public final PcmFormat format;

    public UnsupportedFormatException(PcmFormat format) {
        super("Unhandled input format: " + format);
        this.format = format;
    }
}

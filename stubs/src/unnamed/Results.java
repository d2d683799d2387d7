/* Stand-in for the futures library's factory of finished futures. */
package unnamed;

public final class Results {
    private Results() {
    }

    public static PendingResult immediate(Object value) {
        return new PendingResult(value);
    }
}

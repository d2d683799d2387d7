/*
 * Unchecked, so it can leave API calls without throws clauses; callers can branch on statusCode or
 * error instead of parsing the message text.
 */
package unnamed;

/** A non-2xx answer from the API: its status, its "error" code and its "message" (the exception's message). */
public final class HttpException extends RuntimeException {
    public final int statusCode;
    public final String error;

    public HttpException(int statusCode, String error, String message) {
        super(message);
        this.statusCode = statusCode;
        this.error = error;
    }
}

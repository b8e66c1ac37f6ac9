// Stand-in for the app's backend (a test and demo server on loopback only): an error with an HTTP status.
package stubserver;

/** Thrown by handlers (or {@link Request} helpers); the router answers {@code Response.error(status, message)}. */
public class HttpError extends RuntimeException {
    private final int status;

    public HttpError(int status, String message) {
        super(message);
        this.status = status;
    }

    public int status() {
        return status;
    }

    public static HttpError badRequest(String message) {
        return new HttpError(400, message);
    }

    public static HttpError unauthorized() {
        return new HttpError(401, "Please sign in");
    }

    public static HttpError forbidden(String message) {
        return new HttpError(403, message);
    }

    public static HttpError notFound(String message) {
        return new HttpError(404, message);
    }
}

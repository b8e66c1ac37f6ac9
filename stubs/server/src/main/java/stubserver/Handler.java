// Stand-in for the app's backend (a test and demo server on loopback only): one route's handler.
package stubserver;

/** Answers one request. Throw {@link HttpError} for a deliberate non-200 answer; anything else becomes a 500. */
@FunctionalInterface
public interface Handler {
    Response handle(Request req) throws Exception;
}

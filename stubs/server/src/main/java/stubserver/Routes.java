// Stand-in for the app's backend (a test and demo server on loopback only): one API area's routes.
package stubserver;

/** One class per API area; list it in {@link StubServer#AREAS}. */
public interface Routes {
    void register(Router r, Store s);

    /** The area's own seed file on the classpath (e.g. "/seed-cards.json"), merged into the store; none by default. */
    default String seedResource() {
        return null;
    }

    /**
     * Servers the area runs beside the REST API (e.g. sockets), started by {@link StubServer#start(int)}
     * on the same store and closed by {@link StubServer#stop()}; none by default.
     */
    default AutoCloseable startServices(Store s) {
        return null;
    }
}

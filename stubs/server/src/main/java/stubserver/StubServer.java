// Stand-in for the app's backend (a test and demo server on loopback only): starts the HTTP server.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in backend on 127.0.0.1 only. Each {@link #start(int)} serves a fresh {@link Store} loaded
 * from {@code /seed.json}, so servers (and tests) never share state.
 */
public final class StubServer {
    /** Every API area, registered in this order. Add one line per new area. */
    public static final List<Routes> AREAS = List.of(
            new UserRoutes()
            , new CardsRoutes()
            , new StoreRoutes()
            , new DetailRoutes()
            , new ProfileRoutes()
            , new TutorRoutes()
            , new LiveRoutes()
    );

    public static final String HOST = "127.0.0.1";
    public static final int DEFAULT_PORT = 18080;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Router router;
    private final List<AutoCloseable> services;

    private StubServer(HttpServer http, ExecutorService pool, Store store, Router router, List<AutoCloseable> services) {
        this.http = http;
        this.pool = pool;
        this.store = store;
        this.router = router;
        this.services = services;
    }

    /** Starts a server on 127.0.0.1:{@code port} ({@code 0}: any free port) with a fresh seeded store. */
    public static StubServer start(int port) {
        Store store = Store.seed(AREAS);
        Router router = new Router(store);
        for (Routes area : AREAS) {
            area.register(router, store);
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
            AtomicInteger n = new AtomicInteger();
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-server-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            });
            http.createContext("/", router);
            http.setExecutor(pool);
            http.start();
            List<AutoCloseable> services = new ArrayList<>();
            for (Routes area : AREAS) {
                AutoCloseable service = area.startServices(store);
                if (service != null) {
                    services.add(service);
                }
            }
            return new StubServer(http, pool, store, router, services);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on " + HOST + ":" + port, e);
        }
    }

    /** The port actually bound. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://" + HOST + ":" + port() + "/";
    }

    /** This server's live store (to seed or inspect state from a test). */
    public Store store() {
        return store;
    }

    /** This server's router (to call {@link Router#dispatch} without HTTP). */
    public Router router() {
        return router;
    }

    /** Stops listening at once and ends the worker threads. */
    public void stop() {
        for (AutoCloseable service : services) {
            try {
                service.close();
            } catch (Exception e) {
                System.err.println("stub server: closing a service failed: " + e);
            }
        }
        http.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Port from args[0], else -Dstub.port, else 18080; runs until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim())
                : Integer.getInteger("stub.port", DEFAULT_PORT);
        StubServer server = start(port);
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            done.countDown();
        }));
        System.out.println("stub server listening on " + HOST + ":" + server.port());
        System.out.flush();
        done.await();
    }
}

// Stand-in for the app's backend (a test and demo server on loopback only): the live class's speed test.
package stubserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The speed test a live class runs over https: GET of any path sends {@link #DOWNLOAD_BYTES} bytes, POST
 * reads what is sent and answers 204. Its certificate is the self-signed one for 127.0.0.1 in
 * {@code /speed-test.p12} (password {@link #KEYSTORE_PASSWORD}); a client trusts that file to connect.
 */
public final class SpeedTestServer implements AutoCloseable {
    public static final String KEYSTORE = "/speed-test.p12";
    public static final String KEYSTORE_PASSWORD = "speed-test";
    static final int DOWNLOAD_BYTES = 512 * 1024;

    private final HttpsServer server;

    private SpeedTestServer(HttpsServer server) {
        this.server = server;
    }

    static SpeedTestServer start(String host, int port) {
        try {
            HttpsServer server = HttpsServer.create(new InetSocketAddress(host, port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server.createContext("/", exchange -> {
                try (InputStream in = exchange.getRequestBody()) {
                    in.transferTo(OutputStream.nullOutputStream());
                }
                if ("POST".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(204, -1);
                } else {
                    exchange.sendResponseHeaders(200, DOWNLOAD_BYTES);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(new byte[DOWNLOAD_BYTES]);
                    }
                }
                exchange.close();
            });
            server.start();
            return new SpeedTestServer(server);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on " + host + ":" + port, e);
        }
    }

    /** The keystore's key and certificate, for the server side. */
    private static SSLContext sslContext() throws IOException {
        try (InputStream in = SpeedTestServer.class.getResourceAsStream(KEYSTORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, KEYSTORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("cannot read " + KEYSTORE, e);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

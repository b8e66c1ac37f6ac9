// Stand-in for the app's backend (a test and demo server on loopback only): routes requests to handlers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Method + path pattern to handler. Patterns are slash-separated; a {@code {name}} segment matches any one
 * segment and is handed over as {@code req.param("name")}. When several patterns match, the one with more
 * literal segments wins ("/v1/users/me" before "/v1/users/{userId}"), then the earliest registered.
 * A trailing slash is ignored. Unknown path: 404; known path, other method: 405; {@link HttpError}: its
 * status; any other exception: 500 with its message. All answers are JSON.
 */
public final class Router implements HttpHandler {
    /** Gson used for every answer (nulls kept, so the envelope always carries "data"). */
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    private final boolean log = Boolean.getBoolean("stub.log");

    public Router(Store store) {
        this.store = store;
    }

    public Router get(String pattern, Handler h) {
        return add("GET", pattern, h);
    }

    public Router post(String pattern, Handler h) {
        return add("POST", pattern, h);
    }

    public Router put(String pattern, Handler h) {
        return add("PUT", pattern, h);
    }

    public Router patch(String pattern, Handler h) {
        return add("PATCH", pattern, h);
    }

    public Router delete(String pattern, Handler h) {
        return add("DELETE", pattern, h);
    }

    /** Registers a handler for any method name. Registering the same method and pattern twice fails. */
    public synchronized Router add(String method, String pattern, Handler h) {
        Route r = new Route(method.toUpperCase(Locale.ROOT), pattern, h);
        for (Route old : routes) {
            if (old.method.equals(r.method) && old.shape().equals(r.shape())) {
                throw new IllegalStateException("route registered twice: " + r.method + " " + pattern);
            }
        }
        routes.add(r);
        return this;
    }

    /** Answers one request without HTTP (what {@link #handle(HttpExchange)} does after reading it). */
    public Response dispatch(String method, String path, String rawQuery, Map<String, List<String>> headers,
                             byte[] body) {
        String m = method.toUpperCase(Locale.ROOT);
        String[] segs = split(path);
        Route best = null;
        Map<String, String> bestParams = null;
        boolean pathKnown = false;
        synchronized (this) {
            for (Route r : routes) {
                Map<String, String> params = r.match(segs);
                if (params == null) {
                    continue;
                }
                pathKnown = true;
                if (r.method.equals(m) && (best == null || r.literals > best.literals)) {
                    best = r;
                    bestParams = params;
                }
            }
        }
        if (best == null) {
            return pathKnown
                    ? Response.error(405, "Method " + m + " not allowed for " + path)
                    : Response.error(404, "Not found: " + m + " " + path);
        }
        try {
            Response res = best.handler.handle(new Request(m, path, rawQuery, headers, body, bestParams, store));
            return res == null ? Response.ok() : res;
        } catch (HttpError e) {
            return Response.error(e.status(), e.getMessage());
        } catch (Exception e) {
            String msg = e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
            return Response.error(500, msg);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        long t0 = System.nanoTime();
        int status = 500;
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String path = ex.getRequestURI().getRawPath();
            Response res = dispatch(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), body);
            status = res.status();
            byte[] out = GSON.toJson(res.body()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
                ex.sendResponseHeaders(status, -1);
            } else {
                ex.sendResponseHeaders(status, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        } finally {
            ex.close();
            if (log) {
                System.out.printf("%s %s -> %d (%d ms)%n", ex.getRequestMethod(), ex.getRequestURI(), status,
                        (System.nanoTime() - t0) / 1_000_000);
            }
        }
    }

    private static String[] split(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? new String[0] : p.split("/", -1);
    }

    private static final class Route {
        final String method;
        final String[] segs;
        final Handler handler;
        final int literals;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segs = split(pattern);
            this.handler = handler;
            int n = 0;
            for (String s : segs) {
                if (!isParam(s)) {
                    n++;
                }
            }
            this.literals = n;
        }

        static boolean isParam(String s) {
            return s.length() > 2 && s.startsWith("{") && s.endsWith("}");
        }

        /** The pattern with parameter names blanked, to spot duplicates. */
        String shape() {
            StringBuilder b = new StringBuilder();
            for (String s : segs) {
                b.append('/').append(isParam(s) ? "{}" : s);
            }
            return b.toString();
        }

        /** Path params when the path matches, else null. */
        Map<String, String> match(String[] path) {
            if (path.length != segs.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segs.length; i++) {
                if (isParam(segs[i])) {
                    params.put(segs[i].substring(1, segs[i].length() - 1), Request.decode(path[i].replace("+", "%2B")));
                } else if (!segs[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }
}

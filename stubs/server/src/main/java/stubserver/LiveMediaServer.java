// Stand-in for the app's backend (a test and demo server on loopback only): the live-class media signalling.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The media signalling endpoint of live classes: JSON-RPC 2.0 over WebSocket (Java-WebSocket). It keeps
 * each session's participants and relays what their peer connections exchange; no media passes here.
 * Methods: joinRoom {session, metadata} → {id, value: [participants already there, with their offer]};
 * publishVideo {sdpOffer}; sendAnswer {to, sdpAnswer}; onIceCandidate {endpointName, candidate, sdpMid,
 * sdpMLineIndex}; leaveRoom; ping. Notifications: participantJoined, participantPublished,
 * answerReceived, iceCandidate, participantLeft.
 */
final class LiveMediaServer extends WebSocketServer implements AutoCloseable {

    /** One participant: its connection, session and latest offer. Guarded by the server's lock. */
    private static final class Participant {
        final String id;
        final String session;
        final String metadata;
        final WebSocket socket;
        String sdpOffer;

        Participant(String id, String session, String metadata, WebSocket socket) {
            this.id = id;
            this.session = session;
            this.metadata = metadata;
            this.socket = socket;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Map<WebSocket, Participant> bySocket = new LinkedHashMap<>();
    private final Map<String, Participant> byId = new LinkedHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    private LiveMediaServer(String host, int port) {
        super(new InetSocketAddress(host, port));
        setReuseAddr(true);
        setDaemon(true);
    }

    static LiveMediaServer start(String host, int port) {
        long end = System.currentTimeMillis() + 5_000;
        while (true) {
            LiveMediaServer server = new LiveMediaServer(host, port);
            server.start();
            try {
                server.started.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (server.failure == null) {
                return server;
            }
            server.close();
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("cannot listen on " + host + ":" + port, server.failure);
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failure = ex;
            started.countDown();
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        leave(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject request;
        try {
            request = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            send(conn, error(null, -32700, "Parse error"));
            return;
        }
        JsonElement id = request.get("id");
        String method = request.has("method") ? request.get("method").getAsString() : "";
        JsonObject params = request.has("params") && request.get("params").isJsonObject()
                ? request.getAsJsonObject("params") : new JsonObject();
        JsonObject result;
        try {
            result = call(conn, method, params);
        } catch (IllegalArgumentException e) {
            send(conn, error(id, -32602, e.getMessage()));
            return;
        }
        if (id != null) {
            JsonObject response = new JsonObject();
            response.addProperty("jsonrpc", "2.0");
            response.add("id", id);
            response.add("result", result);
            send(conn, response);
        }
    }

    private JsonObject call(WebSocket conn, String method, JsonObject params) {
        switch (method) {
            case "joinRoom":
                return join(conn, params);
            case "publishVideo":
                return publish(conn, params);
            case "sendAnswer":
                return relayAnswer(conn, params);
            case "onIceCandidate":
                return relayCandidate(conn, params);
            case "leaveRoom":
                leave(conn);
                return new JsonObject();
            case "ping":
                JsonObject pong = new JsonObject();
                pong.addProperty("value", "pong");
                return pong;
            default:
                throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    private JsonObject join(WebSocket conn, JsonObject params) {
        String session = text(params, "session");
        if (session.isEmpty()) {
            throw new IllegalArgumentException("session is required");
        }
        Participant me;
        JsonArray others = new JsonArray();
        List<WebSocket> notify = new ArrayList<>();
        synchronized (this) {
            if (bySocket.containsKey(conn)) {
                throw new IllegalArgumentException("Already in a session");
            }
            me = new Participant("con_" + Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36), session,
                    text(params, "metadata"), conn);
            for (Participant p : byId.values()) {
                if (p.session.equals(session)) {
                    others.add(describe(p));
                    notify.add(p.socket);
                }
            }
            bySocket.put(conn, me);
            byId.put(me.id, me);
        }
        JsonObject joined = new JsonObject();
        joined.addProperty("id", me.id);
        joined.addProperty("metadata", me.metadata);
        for (WebSocket s : notify) {
            send(s, notification("participantJoined", joined));
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", me.id);
        result.addProperty("sessionId", session);
        result.add("value", others);
        return result;
    }

    private JsonObject publish(WebSocket conn, JsonObject params) {
        String offer = text(params, "sdpOffer");
        if (offer.isEmpty()) {
            throw new IllegalArgumentException("sdpOffer is required");
        }
        Participant me;
        List<WebSocket> notify;
        synchronized (this) {
            me = member(conn);
            me.sdpOffer = offer;
            notify = othersIn(me);
        }
        JsonObject published = describe(me);
        for (WebSocket s : notify) {
            send(s, notification("participantPublished", published));
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", me.id);
        return result;
    }

    private JsonObject relayAnswer(WebSocket conn, JsonObject params) {
        Participant me;
        Participant to;
        synchronized (this) {
            me = member(conn);
            to = byId.get(text(params, "to"));
            if (to == null || !to.session.equals(me.session)) {
                throw new IllegalArgumentException("No such participant in this session");
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("from", me.id);
        answer.addProperty("sdpAnswer", text(params, "sdpAnswer"));
        send(to.socket, notification("answerReceived", answer));
        return new JsonObject();
    }

    /**
     * A candidate of one's own publishing connection (endpointName = own id) goes to everyone else in
     * the session; one for a connection to another participant goes to that participant only.
     */
    private JsonObject relayCandidate(WebSocket conn, JsonObject params) {
        Participant me;
        List<WebSocket> targets = new ArrayList<>();
        String endpoint = text(params, "endpointName");
        synchronized (this) {
            me = member(conn);
            if (endpoint.isEmpty() || endpoint.equals(me.id)) {
                targets.addAll(othersIn(me));
            } else {
                Participant to = byId.get(endpoint);
                if (to == null || !to.session.equals(me.session)) {
                    throw new IllegalArgumentException("No such participant in this session");
                }
                targets.add(to.socket);
            }
        }
        JsonObject candidate = params.deepCopy();
        candidate.addProperty("from", me.id);
        for (WebSocket s : targets) {
            send(s, notification("iceCandidate", candidate));
        }
        return new JsonObject();
    }

    private void leave(WebSocket conn) {
        Participant me;
        List<WebSocket> notify;
        synchronized (this) {
            me = bySocket.remove(conn);
            if (me == null) {
                return;
            }
            byId.remove(me.id);
            notify = othersIn(me);
        }
        JsonObject left = new JsonObject();
        left.addProperty("connectionId", me.id);
        for (WebSocket s : notify) {
            send(s, notification("participantLeft", left));
        }
    }

    private Participant member(WebSocket conn) {
        Participant me = bySocket.get(conn);
        if (me == null) {
            throw new IllegalArgumentException("Join a session first");
        }
        return me;
    }

    private List<WebSocket> othersIn(Participant me) {
        List<WebSocket> out = new ArrayList<>();
        for (Participant p : byId.values()) {
            if (p != me && p.session.equals(me.session)) {
                out.add(p.socket);
            }
        }
        return out;
    }

    private static JsonObject describe(Participant p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("metadata", p.metadata);
        if (p.sdpOffer != null) {
            o.addProperty("sdpOffer", p.sdpOffer);
        }
        return o;
    }

    private static JsonObject notification(String method, JsonObject params) {
        JsonObject o = new JsonObject();
        o.addProperty("jsonrpc", "2.0");
        o.addProperty("method", method);
        o.add("params", params);
        return o;
    }

    private static JsonObject error(JsonElement id, int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.addProperty("jsonrpc", "2.0");
        o.add("id", id);
        o.add("error", e);
        return o;
    }

    private static void send(WebSocket socket, JsonObject message) {
        if (socket.isOpen()) {
            socket.send(message.toString());
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}

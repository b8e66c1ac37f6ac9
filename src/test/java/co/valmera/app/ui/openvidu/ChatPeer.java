/*
 * Acts as a second participant in a class chat room over socket.io, joining either as a student or
 * as the tutor. The constructor records every listed room event as "event payload" in heard. It
 * then joins the session on each connect, so a reconnect joins again. Tests send chat lines and
 * student_events through say, event and letSpeak, and check what came back with heard(text).
 * close() ends the connection and must run when the peer is done, which try-with-resources does in
 * the tests.
 */
package co.valmera.app.ui.openvidu;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

/** A scripted second participant in a class's chat room: joins as one user and records what it hears. */
final class ChatPeer implements AutoCloseable {
    /**
     * Filled from socket callback threads while tests poll it, hence a copy-on-write list.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();
    private final Socket socket;
    private final String sessionId;
    private final int userId;
    private final String name;
    private final boolean tutor;
    final String connectionId;

    ChatPeer(String sessionId, int userId, String name, boolean tutor) throws Exception {
        this.sessionId = sessionId;
        this.userId = userId;
        this.name = name;
        this.tutor = tutor;
        // Derives a connection id that is distinct per user, for example user 102 gives
        // "9000000000102".
        this.connectionId = String.valueOf(9_000_000_000_000L + userId);
        IO.Options options = new IO.Options();
        // forceNew gives each peer its own connection instead of a shared one, so two peers in one
        // test stay separate users.
        options.transports = new String[] {"websocket"};
        options.forceNew = true;
        socket = IO.socket("http://127.0.0.1:18081", options);
        for (String event : new String[] {"update_chat", "student_events", "student_joined", "class_started",
                "class_ended", "session_students", "chat_msgs"}) {
            // Each entry starts with the event name followed by the first argument's text, so
            // heard() can match either the name or a fragment of the JSON.
            socket.on(event, args -> heard.add(event + " " + args[0]));
        }
        // Joins on every connect, not just the first, so the peer rejoins after a reconnect.
        socket.on(Socket.EVENT_CONNECT, args -> join());
        socket.connect();
    }

    void join() {
        emit("join_session", json("sessionId", sessionId, "isTutor", tutor,
                "uid", String.valueOf(userId), "name", name, "connectionID", connectionId));
    }

    boolean heard(String text) {
        for (String line : heard) {
            // Substring match over every recorded line; any earlier line containing the text
            // counts.
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    void say(String message) {
        emit("send_msg", json("uniqueID", String.valueOf(userId), "sessionId", sessionId, "message", message,
                "sent_at", "10:00", "connectionID", connectionId, "user", json("id", userId, "name", name, "image", "")));
    }

    /** A student_events event from this peer (93 raise hand, 98 chat switch, 155 leaving). */
    void event(int type, boolean allowed) {
        event(type, "", allowed, connectionId);
    }

    /** This tutor lets the student on a connection speak (102, request -1) or stops them (102, 97). */
    void letSpeak(String connection, boolean speak) {
        // Allowing sends request "-1" with isAllowed false and stopping sends "97" with isAllowed
        // true; for example letSpeak(c, true) emits eventType 102, event "-1", isAllowed false.
        event(102, speak ? "-1" : "97", !speak, connection);
    }

    private void event(int type, String event, boolean allowed, String connection) {
        emit("student_events", json("userId", String.valueOf(userId), "sessionId", sessionId, "event", event,
                "eventType", type, "isAllowed", allowed, "userType", tutor ? 0 : 1, "name", name,
                "connectionID", connection));
    }

    void emit(String event, JSONObject data) {
        socket.emit(event, data);
    }

    @Override
    public void close() {
        // Disconnects first, then closes the socket, so this peer leaves the room before its
        // resources go.
        socket.disconnect();
        socket.close();
    }

    /** A JSON object of key/value pairs. */
    static JSONObject json(Object... pairs) {
        // Pairs must alternate String key and value: an odd count throws
        // ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException. Values
        // may be nested JSONObjects, as say() passes for the user.
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) {
                o.put((String) pairs[i], pairs[i + 1]);
            }
            return o;
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked so callers can build payloads inline.
            throw new IllegalStateException(e);
        }
    }
}

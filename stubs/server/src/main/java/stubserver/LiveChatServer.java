// Stand-in for the app's backend (a test and demo server on loopback only): the live-class chat room.
package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The Socket.IO chat room of live classes (netty-socketio: Engine.IO v3 / Socket.IO v2). One room per
 * session id holds who is in it, the chat history and whether the class runs with chat disabled.
 * Events in: join_session, get_students, get_session_details, send_msg, student_events, start_class,
 * end_class, ping. Events out: student_joined, session_students, session_details, chat_msgs,
 * update_chat, student_events, class_started, class_ended, pong.
 */
final class LiveChatServer implements AutoCloseable {

    /** One class's room. Guarded by the server's lock. */
    private static final class Room {
        final Map<String, Map<String, Object>> members = new LinkedHashMap<>(); // uid -> join payload
        final Map<String, UUID> sockets = new LinkedHashMap<>();                  // uid -> socket
        final List<Map<String, Object>> messages = new ArrayList<>();
        boolean started;
        boolean chatDisabled;
        boolean videoDisabled;
        boolean audioDisabled;
        String streamKey = "";
    }

    private final Store store;
    private final SocketIOServer server;
    private final int mediaPort;
    private final Map<String, Room> rooms = new LinkedHashMap<>();

    private LiveChatServer(Store store, SocketIOServer server, int mediaPort) {
        this.store = store;
        this.server = server;
        this.mediaPort = mediaPort;
    }

    static LiveChatServer start(Store store, String host, int port, int mediaPort) {
        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        config.setBossThreads(1);
        config.setWorkerThreads(2);
        SocketIOServer server = new SocketIOServer(config);
        LiveChatServer chat = new LiveChatServer(store, server, mediaPort);
        chat.listen();
        // The previous server's port may still be closing: try again for a few seconds.
        long end = System.currentTimeMillis() + 5_000;
        while (true) {
            try {
                server.start();
                return chat;
            } catch (RuntimeException e) {
                chat.close();
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                server = new SocketIOServer(config);
                chat = new LiveChatServer(store, server, mediaPort);
                chat.listen();
                pause();
            }
        }
    }

    private static void pause() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Stops accepting at once; the worker threads wind down in the background. */
    @Override
    public void close() {
        Thread stopper = new Thread(server::stop, "live-chat-stop");
        stopper.setDaemon(true);
        stopper.start();
    }

    @SuppressWarnings("rawtypes")
    private void on(String event, DataListener<Map> listener) {
        server.addEventListener(event, Map.class, listener);
    }

    @SuppressWarnings("unchecked")
    private void listen() {
        on("join_session", (client, data, ack) -> join(client, data));
        on("get_students", (client, data, ack) -> {
            client.sendEvent("session_students", students(text(data, "sessionId")));
        });
        on("get_session_details", (client, data, ack) -> sessionDetails(client, text(data, "sessionId")));
        on("send_msg", (client, data, ack) -> sendMessage(client, data));
        on("student_events", (client, data, ack) -> studentEvent(client, data));
        on("start_class", (client, data, ack) -> startClass(client, data));
        on("end_class", (client, data, ack) -> endClass(client, data));
        server.addEventListener("ping", Object.class, (client, data, ack) -> client.sendEvent("pong", "pong"));
        server.addDisconnectListener(this::left);
    }

    private void join(SocketIOClient client, Map<String, Object> data) {
        String sessionId = text(data, "sessionId");
        String uid = text(data, "uid");
        if (sessionId.isEmpty() || uid.isEmpty()) {
            return;
        }
        Map<String, Object> member = new LinkedHashMap<>(data);
        List<Map<String, Object>> history;
        Map<String, Object> started = null;
        synchronized (this) {
            Room room = rooms.computeIfAbsent(sessionId, k -> new Room());
            room.members.put(uid, member);
            room.sockets.put(uid, client.getSessionId());
            history = new ArrayList<>(room.messages);
            if (room.started && !Boolean.TRUE.equals(data.get("isTutor"))) {
                started = classStarted(sessionId, room);
            }
        }
        client.joinRoom(sessionId);
        server.getRoomOperations(sessionId).sendEvent("student_joined", client, member);
        if (!history.isEmpty()) {
            client.sendEvent("chat_msgs", history);
        }
        if (started != null) {
            client.sendEvent("class_started", started);
        }
    }

    /** Everyone in the room but the tutors: {userId, name, sessionId}. */
    private synchronized List<Map<String, Object>> students(String sessionId) {
        List<Map<String, Object>> out = new ArrayList<>();
        Room room = rooms.get(sessionId);
        if (room != null) {
            for (Map<String, Object> m : room.members.values()) {
                if (!Boolean.TRUE.equals(m.get("isTutor"))) {
                    Map<String, Object> s = new LinkedHashMap<>();
                    s.put("userId", text(m, "uid"));
                    s.put("name", text(m, "name"));
                    s.put("sessionId", sessionId);
                    out.add(s);
                }
            }
        }
        return out;
    }

    /** The tutor's view on joining: where the media goes, then who is already in the room. */
    private void sessionDetails(SocketIOClient client, String sessionId) {
        Map<String, Object> details = new LinkedHashMap<>();
        JsonObject session = store.find(LiveRoutes.SESSIONS, sessionId);
        String streamKey = session == null ? "" : Lists.text(session, "streamKey");
        details.put("streamKey", streamKey == null ? "" : streamKey);
        details.put("serverUrl", "ws://" + StubServer.HOST + ":" + mediaPort + "/");
        details.put("bitrate", 1200);
        client.sendEvent("session_details", details);
        client.sendEvent("session_students", students(sessionId));
    }

    @SuppressWarnings("unchecked")
    private void sendMessage(SocketIOClient client, Map<String, Object> data) {
        String sessionId = text(data, "sessionId");
        String message = text(data, "message").trim();
        if (message.isEmpty()) {
            return;
        }
        synchronized (this) {
            Room room = rooms.get(sessionId);
            if (room == null || !room.sockets.containsValue(client.getSessionId())) {
                return; // only members of the room may write to it
            }
            Object user = data.get("user");
            String senderUid = user instanceof Map ? text((Map<String, Object>) user, "id") : "";
            Map<String, Object> sender = room.members.get(senderUid);
            boolean tutor = sender != null && Boolean.TRUE.equals(sender.get("isTutor"));
            if (room.chatDisabled && !tutor) {
                return; // the tutor has disabled chat for students
            }
            room.messages.add(new LinkedHashMap<>(data));
        }
        server.getRoomOperations(sessionId).sendEvent("update_chat", data);
    }

    private void studentEvent(SocketIOClient client, Map<String, Object> data) {
        String sessionId = text(data, "sessionId");
        int type = number(data, "eventType");
        synchronized (this) {
            Room room = rooms.get(sessionId);
            if (room == null) {
                return;
            }
            if (type == 98) {
                room.chatDisabled = !Boolean.TRUE.equals(data.get("isAllowed"));
            } else if (type == 155) {
                String uid = text(data, "userId");
                room.members.remove(uid);
                room.sockets.remove(uid);
            }
        }
        server.getRoomOperations(sessionId).sendEvent("student_events", client, data);
        if (type == 155) {
            client.leaveRoom(sessionId);
        }
    }

    private void startClass(SocketIOClient client, Map<String, Object> data) {
        String sessionId = text(data, "sessionId");
        Map<String, Object> started;
        synchronized (this) {
            Room room = rooms.computeIfAbsent(sessionId, k -> new Room());
            room.started = true;
            room.streamKey = text(data, "streamKey");
            started = classStarted(sessionId, room);
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("status", "LIVE");
        changes.addProperty("streamKey", text(data, "streamKey"));
        store.update(LiveRoutes.SESSIONS, "id", sessionId, changes);
        server.getRoomOperations(sessionId).sendEvent("class_started", client, started);
    }

    private void endClass(SocketIOClient client, Map<String, Object> data) {
        String sessionId = text(data, "sessionId");
        synchronized (this) {
            Room room = rooms.get(sessionId);
            if (room != null) {
                room.started = false;
            }
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("status", "ENDED");
        store.update(LiveRoutes.SESSIONS, "id", sessionId, changes);
        Map<String, Object> ended = new LinkedHashMap<>();
        ended.put("sessionId", sessionId);
        server.getRoomOperations(sessionId).sendEvent("class_ended", client, ended);
    }

    private Map<String, Object> classStarted(String sessionId, Room room) {
        Map<String, Object> started = new LinkedHashMap<>();
        started.put("sessionId", sessionId);
        started.put("streamKey", room.streamKey);
        started.put("isVideoDisabled", room.videoDisabled);
        started.put("isAudioDisabled", room.audioDisabled);
        started.put("isChatDisabled", room.chatDisabled);
        started.put("cdnUrl", "");
        return started;
    }

    /** A socket that goes away without saying so leaves its room: the others hear a 155 event for it. */
    private void left(SocketIOClient client) {
        List<Map<String, Object>> events = new ArrayList<>();
        List<String> sessions = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, Room> e : rooms.entrySet()) {
                Room room = e.getValue();
                for (Map.Entry<String, UUID> s : new ArrayList<>(room.sockets.entrySet())) {
                    if (s.getValue().equals(client.getSessionId())) {
                        Map<String, Object> member = room.members.remove(s.getKey());
                        room.sockets.remove(s.getKey());
                        Map<String, Object> event = new LinkedHashMap<>();
                        event.put("userId", s.getKey());
                        event.put("sessionId", e.getKey());
                        event.put("event", "DISCONNECTED");
                        event.put("eventType", 155);
                        event.put("isAllowed", false);
                        event.put("userType", Boolean.TRUE.equals(member.get("isTutor")) ? 0 : 1);
                        event.put("name", text(member, "name"));
                        event.put("connectionID", text(member, "connectionID"));
                        events.add(event);
                        sessions.add(e.getKey());
                    }
                }
            }
        }
        for (int i = 0; i < events.size(); i++) {
            server.getRoomOperations(sessions.get(i)).sendEvent("student_events", client, events.get(i));
        }
    }

    private static String text(Map<String, Object> data, String key) {
        Object v = data == null ? null : data.get(key);
        if (v instanceof Number && ((Number) v).doubleValue() == Math.rint(((Number) v).doubleValue())) {
            return String.valueOf(((Number) v).longValue());
        }
        return v == null ? "" : v.toString();
    }

    private static int number(Map<String, Object> data, String key) {
        try {
            return (int) Double.parseDouble(text(data, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

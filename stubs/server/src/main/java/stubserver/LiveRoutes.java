// Stand-in for the app's backend (a test and demo server on loopback only): the live-class area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Live classes: a tutor creates a session for a batch or course, goes live with a stream key,
 * students check and join it, the tutor ends it. Beside the REST calls the area runs the chat room
 * (Socket.IO, {@link LiveChatServer}) and the media signalling endpoint (JSON-RPC over WebSocket,
 * {@link LiveMediaServer}) on the same store.
 */
public final class LiveRoutes implements Routes {
    static final String SESSIONS = "liveSessions";
    public static final int CHAT_PORT = 18081;
    public static final int MEDIA_PORT = 18082;
    public static final int SPEED_TEST_PORT = 18083;

    @Override
    public String seedResource() {
        return "/seed-live.json";
    }

    @Override
    public AutoCloseable startServices(Store s) {
        LiveChatServer chat = LiveChatServer.start(s, StubServer.HOST, CHAT_PORT, MEDIA_PORT);
        LiveMediaServer media;
        SpeedTestServer speedTest;
        try {
            media = LiveMediaServer.start(StubServer.HOST, MEDIA_PORT);
        } catch (RuntimeException e) {
            chat.close();
            throw e;
        }
        try {
            speedTest = SpeedTestServer.start(StubServer.HOST, SPEED_TEST_PORT);
        } catch (RuntimeException e) {
            chat.close();
            media.close();
            throw e;
        }
        return () -> {
            chat.close();
            media.close();
            speedTest.close();
        };
    }

    @Override
    public void register(Router r, Store s) {
        // A tutor creates a session for one of their batches or courses.
        r.post("/v1/live-sessions", req -> {
            JsonObject user = req.requireUser();
            if (!"TUTOR".equals(Lists.text(user, "type"))) {
                throw HttpError.forbidden("Only a tutor can start a live class");
            }
            String title = req.bodyRequired("title").trim();
            int entityId = req.bodyInt("entityId", 0);
            if (entityId <= 0) {
                throw HttpError.badRequest("entityId is required");
            }
            JsonObject session = new JsonObject();
            session.addProperty("title", title);
            session.addProperty("type", req.bodyInt("type", 0));
            session.addProperty("entityId", entityId);
            session.addProperty("tutorId", user.get("id").getAsInt());
            session.addProperty("tutorName", Lists.text(user, "name"));
            session.addProperty("orgId", user.get("orgId").getAsInt());
            session.addProperty("expectedDuration", req.bodyInt("expectedDuration", 3600));
            session.addProperty("expectedStudents", req.bodyInt("expectedStudents", 0));
            session.addProperty("isSchedule", req.bodyInt("isSchedule", 0));
            session.addProperty("isExistingSession", req.bodyInt("isExistingSession", 0));
            session.addProperty("status", "CREATED");
            session.add("streamKey", null);
            session.add("attendees", new JsonArray());
            JsonObject stored;
            synchronized (s) {
                session.addProperty("id", s.nextId(SESSIONS));
                session.addProperty("liveSessionId", session.get("id").getAsInt());
                stored = s.add(SESSIONS, session);
            }
            return withStatus(stored, "Live session created");
        });

        // A student checks that the session is live before joining: its title and stream key.
        r.post("/v1/live-sessions/check", req -> {
            req.requireUser();
            String id = req.bodyRequired("liveSessionId");
            JsonObject session = find(s, id);
            String status = Lists.text(session, "status");
            if ("ENDED".equals(status)) {
                throw HttpError.badRequest("This live class has ended");
            }
            if (!"LIVE".equals(status) || isNull(session.get("streamKey"))) {
                throw HttpError.badRequest("This live class has not started yet");
            }
            JsonObject existing = new JsonObject();
            existing.addProperty("liveSessionId", session.get("id").getAsInt());
            existing.addProperty("title", Lists.text(session, "title"));
            existing.add("streamKey", session.get("streamKey"));
            existing.addProperty("tutorName", Lists.text(session, "tutorName"));
            existing.addProperty("status", status);
            JsonObject body = envelope("");
            body.add("existingData", existing);
            return Response.raw(200, body);
        });

        r.get("/v1/live-sessions/{id}", req -> {
            req.requireUser();
            return Response.ok(find(s, req.param("id")));
        });

        // The tutor goes live (sends the stream key); anyone else joins (is added to the attendees).
        r.put("/v1/live-sessions/{id}", req -> {
            JsonObject user = req.requireUser();
            int userId = user.get("id").getAsInt();
            synchronized (s) {
                JsonObject session = find(s, req.param("id"));
                if ("ENDED".equals(Lists.text(session, "status"))) {
                    throw HttpError.badRequest("This live class has ended");
                }
                JsonObject changes = new JsonObject();
                String streamKey = req.bodyString("streamKey", null);
                if (streamKey != null) {
                    if (session.get("tutorId").getAsInt() != userId) {
                        throw HttpError.forbidden("Only the class's tutor can go live");
                    }
                    if (streamKey.isBlank()) {
                        throw HttpError.badRequest("streamKey is required");
                    }
                    changes.addProperty("streamKey", streamKey);
                    changes.addProperty("status", "LIVE");
                    changes.addProperty("isExisting", req.bodyString("isExisting", "0"));
                } else {
                    if (!"LIVE".equals(Lists.text(session, "status"))) {
                        throw HttpError.badRequest("This live class has not started yet");
                    }
                    JsonArray attendees = session.getAsJsonArray("attendees");
                    boolean present = false;
                    for (JsonElement a : attendees) {
                        present |= a.getAsInt() == userId;
                    }
                    if (!present) {
                        attendees.add(userId);
                    }
                    changes.add("attendees", attendees);
                }
                return withStatus(s.update(SESSIONS, "id", req.param("id"), changes), "");
            }
        });

        // The tutor ends the class; endStatus says how (kept as sent).
        r.post("/v1/live-sessions/{id}/end", req -> {
            int userId = req.userId();
            synchronized (s) {
                JsonObject session = find(s, req.param("id"));
                if (session.get("tutorId").getAsInt() != userId) {
                    throw HttpError.forbidden("Only the class's tutor can end it");
                }
                JsonObject changes = new JsonObject();
                changes.addProperty("status", "ENDED");
                changes.addProperty("endStatus", req.queryInt("endStatus", 0));
                return Response.ok(s.update(SESSIONS, "id", req.param("id"), changes), "Live class ended");
            }
        });
    }

    static JsonObject find(Store s, String id) {
        JsonObject session = s.find(SESSIONS, id);
        if (session == null) {
            throw HttpError.notFound("Live session not found");
        }
        return session;
    }

    private static boolean isNull(JsonElement e) {
        return e == null || e.isJsonNull() || e.getAsString().isBlank();
    }

    private static JsonObject envelope(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("message", message);
        return body;
    }

    /** The envelope with the session's status beside its data, as the app reads {@code status}. */
    private static Response withStatus(JsonObject session, String message) {
        JsonObject body = envelope(message);
        body.addProperty("status", Lists.text(session, "status"));
        body.add("data", session);
        return Response.raw(200, body);
    }
}

// Stand-in for the app's backend (a test and demo server on loopback only): a handler's answer.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/** HTTP status plus a JSON body. Use the envelope helpers unless an endpoint needs another shape. */
public final class Response {
    private final int status;
    private final JsonElement body;

    private Response(int status, JsonElement body) {
        this.status = status;
        this.body = body == null ? JsonNull.INSTANCE : body;
    }

    public int status() {
        return status;
    }

    public JsonElement body() {
        return body;
    }

    /** 200 {"success":true,"message":"","data":data}. */
    public static Response ok(JsonElement data) {
        return ok(data, "");
    }

    /** 200 {"success":true,"message":message,"data":data}. */
    public static Response ok(JsonElement data, String message) {
        return new Response(200, envelope(true, message, data));
    }

    /** 200 {"success":true,"message":"","data":null}. */
    public static Response ok() {
        return ok(JsonNull.INSTANCE);
    }

    /** status {"success":false,"message":message,"data":null}. */
    public static Response error(int status, String message) {
        return new Response(status, envelope(false, message, JsonNull.INSTANCE));
    }

    /** Any status with a body sent as is (no envelope). */
    public static Response raw(int status, JsonElement body) {
        return new Response(status, body);
    }

    private static JsonObject envelope(boolean success, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message == null ? "" : message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }
}

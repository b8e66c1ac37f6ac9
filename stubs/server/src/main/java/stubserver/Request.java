// Stand-in for the app's backend (a test and demo server on loopback only): one incoming request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * What a handler sees: method, path, path params, query params, headers, the body as a JsonObject
 * (JSON, form-urlencoded or multipart text fields) and the signed-in user.
 */
public final class Request {
    private final String method;
    private final String path;
    private final Map<String, String> params;
    private final Map<String, List<String>> query;
    private final Map<String, List<String>> headers;
    private final byte[] rawBody;
    private final Store store;
    private JsonObject body;
    private boolean userResolved;
    private JsonObject user;

    /**
     * @param headers header names in any case; looked up ignoring case
     * @param rawQuery the undecoded query string (may be null)
     */
    public Request(String method, String path, String rawQuery, Map<String, List<String>> headers,
                   byte[] rawBody, Map<String, String> params, Store store) {
        this.method = method.toUpperCase(Locale.ROOT);
        this.path = path;
        this.params = params == null ? Map.of() : params;
        this.query = parseQuery(rawQuery);
        TreeMap<String, List<String>> h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (headers != null) {
            headers.forEach((k, v) -> {
                if (k != null) {
                    h.put(k, v);
                }
            });
        }
        this.headers = h;
        this.rawBody = rawBody == null ? new byte[0] : rawBody;
        this.store = store;
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    public Store store() {
        return store;
    }

    // ---- path params ----

    /** A {@code {name}} segment of the route pattern, decoded; null when the pattern has none. */
    public String param(String name) {
        return params.get(name);
    }

    /** A path param as an int; 400 when it is not a number. */
    public int paramInt(String name) {
        String v = param(name);
        try {
            return Integer.parseInt(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            throw HttpError.badRequest(name + " must be a number");
        }
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    // ---- query params ----

    /** First value of a query param, or {@code def} when absent or empty. */
    public String query(String name, String def) {
        List<String> v = query.get(name);
        return v == null || v.isEmpty() || v.get(0).isEmpty() ? def : v.get(0);
    }

    /** A query param as an int, or {@code def} when absent, empty or not a number. */
    public int queryInt(String name, int def) {
        String v = query(name, null);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A query param as a boolean ("true"/"1"), or {@code def} when absent. */
    public boolean queryBool(String name, boolean def) {
        String v = query(name, null);
        return v == null ? def : v.equalsIgnoreCase("true") || v.equals("1");
    }

    /**
     * Every value of a query param, in order: repeated keys ({@code a=1&a=2}), {@code a[]=} keys and
     * comma-separated values ({@code a=1,2}) all count. Empty list when absent.
     */
    public List<String> queryAll(String name) {
        List<String> out = new ArrayList<>();
        for (String key : new String[] {name, name + "[]"}) {
            List<String> v = query.get(key);
            if (v != null) {
                for (String s : v) {
                    for (String part : s.split(",")) {
                        if (!part.isBlank()) {
                            out.add(part.trim());
                        }
                    }
                }
            }
        }
        return out;
    }

    public Map<String, List<String>> queries() {
        return Collections.unmodifiableMap(query);
    }

    // ---- headers ----

    /** First value of a header (name in any case), or null. */
    public String header(String name) {
        List<String> v = headers.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public Map<String, List<String>> headers() {
        return Collections.unmodifiableMap(headers);
    }

    // ---- body ----

    /**
     * The body as a JsonObject (never null; empty when there is no body). JSON bodies are parsed as
     * they are (a JSON array arrives as {"items":[...]}); form-urlencoded and multipart text fields
     * become string members, a repeated or {@code name[]} key becomes an array of strings; a multipart
     * file part becomes its file name. 400 when a JSON body does not parse.
     */
    public synchronized JsonObject body() {
        if (body == null) {
            body = parseBody();
        }
        return body;
    }

    /** The raw body bytes. */
    public byte[] rawBody() {
        return rawBody.clone();
    }

    /** A body member as a string (numbers as written), or {@code def}. */
    public String bodyString(String field, String def) {
        JsonElement e = body().get(field);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : def;
    }

    /** A body member as an int (JSON number or numeric string), or {@code def}. */
    public int bodyInt(String field, int def) {
        String v = bodyString(field, null);
        if (v == null) {
            return def;
        }
        try {
            return new BigDecimal(v.trim()).intValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A body member that must be present and non-blank; 400 otherwise. */
    public String bodyRequired(String field) {
        String v = bodyString(field, null);
        if (v == null || v.isBlank()) {
            throw HttpError.badRequest(field + " is required");
        }
        return v;
    }

    // ---- signed-in user ----

    /**
     * The token sent in {@code Authorization} ("TOKEN", "Bearer TOKEN" or "Token TOKEN"), or null.
     */
    public String token() {
        String h = header("Authorization");
        if (h == null || h.isBlank()) {
            return null;
        }
        String t = h.trim();
        int sp = t.indexOf(' ');
        if (sp > 0) {
            String scheme = t.substring(0, sp);
            if (scheme.equalsIgnoreCase("Bearer") || scheme.equalsIgnoreCase("Token")) {
                t = t.substring(sp + 1).trim();
            }
        }
        return t.isEmpty() ? null : t;
    }

    /** A copy of the stored user whose {@code token} was sent, or null when missing or unknown. */
    public synchronized JsonObject user() {
        if (!userResolved) {
            String t = token();
            user = t == null || store == null ? null : store.find("users", "token", t);
            userResolved = true;
        }
        return user;
    }

    /** {@link #user()}, or a 401 when nobody is signed in. */
    public JsonObject requireUser() {
        JsonObject u = user();
        if (u == null) {
            throw HttpError.unauthorized();
        }
        return u;
    }

    /** The signed-in user's id as an int; 401 when nobody is signed in. */
    public int userId() {
        return requireUser().get("id").getAsInt();
    }

    // ---- parsing ----

    private JsonObject parseBody() {
        JsonObject out = new JsonObject();
        if (rawBody.length == 0) {
            return out;
        }
        String type = header("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/form-data")) {
            parseMultipart(type, out);
            return out;
        }
        String text = new String(rawBody, StandardCharsets.UTF_8);
        String trimmed = text.trim();
        if (lower.contains("json") || trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                JsonElement e = JsonParser.parseString(trimmed);
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
                out.add("items", e);
                return out;
            } catch (JsonParseException e) {
                throw HttpError.badRequest("body is not valid JSON: " + e.getMessage());
            }
        }
        for (Map.Entry<String, List<String>> e : parseQuery(text).entrySet()) {
            for (String v : e.getValue()) {
                put(out, e.getKey(), v);
            }
        }
        return out;
    }

    /** Adds a field value: {@code name[]} and repeated names become arrays of strings. */
    private static void put(JsonObject out, String key, String value) {
        boolean forceArray = key.endsWith("[]");
        String name = forceArray ? key.substring(0, key.length() - 2) : key;
        JsonElement prev = out.get(name);
        if (prev == null) {
            if (forceArray) {
                JsonArray a = new JsonArray();
                a.add(value);
                out.add(name, a);
            } else {
                out.addProperty(name, value);
            }
        } else if (prev.isJsonArray()) {
            prev.getAsJsonArray().add(value);
        } else {
            JsonArray a = new JsonArray();
            a.add(prev);
            a.add(new JsonPrimitive(value));
            out.add(name, a);
        }
    }

    private void parseMultipart(String contentType, JsonObject out) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            throw HttpError.badRequest("multipart body without boundary");
        }
        // ISO-8859-1 maps bytes 1:1 to chars, so text parts can be re-decoded as UTF-8.
        String all = new String(rawBody, StandardCharsets.ISO_8859_1);
        for (String section : all.split("--" + Pattern.quote(boundary))) {
            int split = section.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = section.substring(0, split);
            String value = section.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = null;
            String fileName = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                }
            }
            if (name == null) {
                continue;
            }
            put(out, name, fileName != null ? fileName
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String line, String attr) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            if (p.startsWith(attr + "=")) {
                return p.substring(attr.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return out;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}

// Stand-in for the app's backend (a test and demo server on loopback only): the in-memory data store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Named collections of JSON objects, loaded from the seed file.
 *
 * <p>Every method is synchronized on this store and every object handed out is a deep copy: change a
 * record through {@link #update}, {@link #add} or {@link #remove}, never by editing a returned object.
 * For a compound read-modify-write, wrap it in {@code synchronized (store) { ... }}.
 *
 * <p>Ids are compared as strings, so {@code find("users", "id", "101")} finds {@code "id": 101}.
 */
public final class Store {
    private final Map<String, JsonArray> collections = new LinkedHashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();

    /** A fresh store from the classpath resource {@code /seed.json}. */
    public static Store seed() {
        return fromJson(readResource("/seed.json"));
    }

    /** A fresh store from {@code /seed.json} plus each area's own seed file; same-named collections are joined. */
    public static Store seed(List<Routes> areas) {
        Store s = seed();
        for (Routes area : areas) {
            if (area.seedResource() == null) {
                continue;
            }
            for (Map.Entry<String, JsonElement> e : readResource(area.seedResource()).entrySet()) {
                if (e.getValue().isJsonArray()) {
                    s.collections.computeIfAbsent(e.getKey(), k -> new JsonArray()).addAll(e.getValue().getAsJsonArray().deepCopy());
                }
            }
        }
        return s;
    }

    private static JsonObject readResource(String name) {
        InputStream in = Store.class.getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException(name + " not found on the classpath");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A store holding a copy of each array member of {@code root} as a collection. */
    public static Store fromJson(JsonObject root) {
        Store s = new Store();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                s.collections.put(e.getKey(), e.getValue().getAsJsonArray().deepCopy());
            }
        }
        return s;
    }

    /** Names of the collections held. */
    public synchronized List<String> collections() {
        return new ArrayList<>(collections.keySet());
    }

    /** A copy of a whole collection (empty when unknown). */
    public synchronized JsonArray list(String name) {
        JsonArray a = collections.get(name);
        return a == null ? new JsonArray() : a.deepCopy();
    }

    /** A copy of the first record whose {@code idField} equals {@code id}, or null. */
    public synchronized JsonObject find(String collection, String idField, String id) {
        int i = indexOf(collection, idField, id);
        return i < 0 ? null : collections.get(collection).get(i).getAsJsonObject().deepCopy();
    }

    /** {@link #find(String, String, String)} by the {@code "id"} field. */
    public synchronized JsonObject find(String collection, String id) {
        return find(collection, "id", id);
    }

    /** Copies of all records whose {@code field} equals {@code value} (compared as strings). */
    public synchronized JsonArray where(String collection, String field, String value) {
        return where(collection, o -> value != null && value.equals(Lists.text(o, field)));
    }

    /** Copies of all records matching {@code test}. */
    public synchronized JsonArray where(String collection, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        JsonArray a = collections.get(collection);
        if (a != null) {
            for (JsonElement e : a) {
                if (e.isJsonObject() && test.test(e.getAsJsonObject())) {
                    out.add(e.deepCopy());
                }
            }
        }
        return out;
    }

    /**
     * Appends a copy of {@code item} (creating the collection if needed). When the item has no
     * {@code "id"}, one is assigned with {@link #nextId(String)}. Returns a copy of what was stored.
     */
    public synchronized JsonObject add(String collection, JsonObject item) {
        JsonObject copy = item.deepCopy();
        if (!copy.has("id") || copy.get("id").isJsonNull()) {
            copy.addProperty("id", nextId(collection));
        } else {
            noteId(collection, copy.get("id"));
        }
        collections.computeIfAbsent(collection, k -> new JsonArray()).add(copy);
        return copy.deepCopy();
    }

    /**
     * Merges {@code changes} into the record (members replaced one by one, others kept).
     * Returns a copy of the updated record, or null when there is none.
     */
    public synchronized JsonObject update(String collection, String idField, String id, JsonObject changes) {
        int i = indexOf(collection, idField, id);
        if (i < 0) {
            return null;
        }
        JsonObject target = collections.get(collection).get(i).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            target.add(e.getKey(), e.getValue().deepCopy());
        }
        return target.deepCopy();
    }

    /** Replaces the whole record. Returns a copy of the new record, or null when there is none. */
    public synchronized JsonObject replace(String collection, String idField, String id, JsonObject item) {
        int i = indexOf(collection, idField, id);
        if (i < 0) {
            return null;
        }
        JsonObject copy = item.deepCopy();
        collections.get(collection).set(i, copy);
        return copy.deepCopy();
    }

    /** Removes the first matching record; true when one was removed. */
    public synchronized boolean remove(String collection, String idField, String id) {
        int i = indexOf(collection, idField, id);
        if (i < 0) {
            return false;
        }
        collections.get(collection).remove(i);
        return true;
    }

    /** Removes every record matching {@code test}; returns how many. */
    public synchronized int removeWhere(String collection, Predicate<JsonObject> test) {
        JsonArray a = collections.get(collection);
        if (a == null) {
            return 0;
        }
        int removed = 0;
        for (int i = a.size() - 1; i >= 0; i--) {
            JsonElement e = a.get(i);
            if (e.isJsonObject() && test.test(e.getAsJsonObject())) {
                a.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** The next free numeric {@code "id"} of a collection: one above the highest ever seen there, from 1. */
    public synchronized long nextId(String collection) {
        long max = lastIds.getOrDefault(collection, 0L);
        JsonArray a = collections.get(collection);
        if (a != null) {
            for (JsonElement e : a) {
                if (e.isJsonObject()) {
                    max = Math.max(max, asLong(e.getAsJsonObject().get("id")));
                }
            }
        }
        long next = max + 1;
        lastIds.put(collection, next);
        return next;
    }

    private void noteId(String collection, JsonElement id) {
        long v = asLong(id);
        if (v > lastIds.getOrDefault(collection, 0L)) {
            lastIds.put(collection, v);
        }
    }

    private static long asLong(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) {
            return 0;
        }
        try {
            return Long.parseLong(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private int indexOf(String collection, String idField, String id) {
        JsonArray a = collections.get(collection);
        if (a == null || id == null) {
            return -1;
        }
        for (int i = 0; i < a.size(); i++) {
            JsonElement e = a.get(i);
            if (e.isJsonObject() && id.equals(Lists.text(e.getAsJsonObject(), idField))) {
                return i;
            }
        }
        return -1;
    }
}

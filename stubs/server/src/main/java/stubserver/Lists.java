// Stand-in for the app's backend (a test and demo server on loopback only): list rules every area shares.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Paging, search, filter and sort over JSON arrays of objects. None of them changes its input; each
 * returns a new array holding the same elements. Field names may be dotted paths ("tutor.name").
 */
public final class Lists {
    private Lists() {
    }

    /** Items from {@code offset} on, at most {@code limit} of them ({@code limit <= 0}: all the rest). */
    public static JsonArray page(JsonArray items, int offset, int limit) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, offset);
        int to = limit <= 0 ? items.size() : (int) Math.min((long) items.size(), (long) from + limit);
        for (int i = from; i < to; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    /**
     * Items where any of {@code fields} contains {@code query}, ignoring case. A null or blank query
     * keeps every item. A field holding an array matches when any of its elements does.
     */
    public static JsonArray search(JsonArray items, String query, String... fields) {
        if (query == null || query.isBlank()) {
            return copy(items);
        }
        String q = query.trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (!e.isJsonObject()) {
                continue;
            }
            for (String f : fields) {
                if (texts(get(e.getAsJsonObject(), f)).stream()
                        .anyMatch(t -> t.toLowerCase(Locale.ROOT).contains(q))) {
                    out.add(e);
                    break;
                }
            }
        }
        return out;
    }

    /**
     * Items whose {@code field} equals one of {@code values} (compared as strings, ignoring case). A null
     * or empty {@code values} keeps every item. A field holding an array matches when any element does.
     */
    public static JsonArray filter(JsonArray items, String field, Collection<String> values) {
        if (values == null || values.isEmpty()) {
            return copy(items);
        }
        Set<String> wanted = new HashSet<>();
        for (String v : values) {
            if (v != null) {
                wanted.add(v.trim().toLowerCase(Locale.ROOT));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (e.isJsonObject() && texts(get(e.getAsJsonObject(), field)).stream()
                    .anyMatch(t -> wanted.contains(t.toLowerCase(Locale.ROOT)))) {
                out.add(e);
            }
        }
        return out;
    }

    /**
     * Items ordered by {@code field}: numbers by value, booleans false before true, text ignoring case;
     * items lacking the field go last either way. Stable for equal keys.
     */
    public static JsonArray sort(JsonArray items, String field, boolean desc) {
        List<JsonElement> present = new ArrayList<>();
        List<JsonElement> missing = new ArrayList<>();
        for (JsonElement e : items) {
            JsonElement v = e.isJsonObject() ? get(e.getAsJsonObject(), field) : null;
            (v != null && v.isJsonPrimitive() ? present : missing).add(e);
        }
        Comparator<JsonElement> byField =
                (a, b) -> compare(get(a.getAsJsonObject(), field).getAsJsonPrimitive(),
                        get(b.getAsJsonObject(), field).getAsJsonPrimitive());
        present.sort(desc ? byField.reversed() : byField);
        JsonArray out = new JsonArray();
        present.forEach(out::add);
        missing.forEach(out::add);
        return out;
    }

    /** The element at a dotted path ("tutor.name"), or null when any step is missing or not an object. */
    public static JsonElement get(JsonObject o, String path) {
        JsonElement cur = o;
        for (String part : path.split("\\.")) {
            if (cur == null || !cur.isJsonObject()) {
                return null;
            }
            cur = cur.getAsJsonObject().get(part);
        }
        return cur == null || cur.isJsonNull() ? null : cur;
    }

    /** The value at a dotted path as a string (numbers as written), or null when absent or not a primitive. */
    public static String text(JsonObject o, String path) {
        JsonElement e = get(o, path);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static List<String> texts(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null) {
            return out;
        }
        if (e.isJsonPrimitive()) {
            out.add(e.getAsString());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) {
                    out.add(x.getAsString());
                }
            }
        }
        return out;
    }

    private static int compare(JsonPrimitive a, JsonPrimitive b) {
        BigDecimal na = number(a);
        BigDecimal nb = number(b);
        if (na != null && nb != null) {
            return na.compareTo(nb);
        }
        if (a.isBoolean() && b.isBoolean()) {
            return Boolean.compare(a.getAsBoolean(), b.getAsBoolean());
        }
        return a.getAsString().compareToIgnoreCase(b.getAsString());
    }

    private static BigDecimal number(JsonPrimitive p) {
        if (p.isBoolean()) {
            return null;
        }
        try {
            return new BigDecimal(p.getAsString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonArray copy(JsonArray items) {
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }
}

// Stand-in for the app's backend (a test and demo server on loopback only): the course store area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The course store: store tabs (with their sort options, filters and categories), the course list of a
 * tab (search, sort, filters, categories, paging by limit/offset), filter options, the pending in-app
 * survey, and a course's recommended bundle with its price rows.
 */
public final class StoreRoutes implements Routes {
    static final int YES = 1;
    static final int NO = 0;

    @Override
    public String seedResource() {
        return "/seed-store.json";
    }

    @Override
    public void register(Router r, Store s) {
        // The store tabs, each with its sort options and its filters and categories as {id, name}.
        r.get("/v1/store/tabs", req -> {
            req.requireUser();
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("storeTabs")) {
                out.add(tab(s, e.getAsJsonObject()));
            }
            return Response.ok(out);
        });

        // The store's help videos: {type (3 bottom, 4 centre), buttonText, title, url}.
        r.get("/v1/store/help-videos", req -> {
            req.requireUser();
            return Response.ok(s.list("storeHelpVideos"));
        });

        // One page of a tab's courses: {courses, totalCount}.
        r.get("/v1/store/courses", req -> {
            JsonObject user = req.requireUser();
            String category = req.query("tabCategory", "ALL");
            JsonObject tab = findTab(s, category);
            JsonArray items = coursesOfTab(s, category, user);
            items = Lists.search(items, req.query("search", null), "name", "courseDescription");

            List<String> filterIds = req.queryAll("filterIds");
            for (String id : filterIds) {
                if (!hasId(tab, "filterIds", id)) {
                    throw HttpError.badRequest("Unknown filter " + id + " for this tab");
                }
                String field = Lists.text(s.find("storeFilters", id), "field");
                items = positive(items, field);
            }
            List<String> categoryIds = req.queryAll("categoryIds");
            for (String id : categoryIds) {
                if (!hasId(tab, "categoryIds", id)) {
                    throw HttpError.badRequest("Unknown category " + id + " for this tab");
                }
            }
            items = Lists.filter(items, "categoryId", categoryIds);

            String sortId = req.query("sortId", null);
            if (sortId != null) {
                if (!hasId(tab, "sortIds", sortId)) {
                    throw HttpError.badRequest("Unknown sort option " + sortId + " for this tab");
                }
                JsonObject sort = s.find("storeSortOptions", sortId);
                items = Lists.sort(items, Lists.text(sort, "field"), sort.get("desc").getAsBoolean());
            }

            int offset = req.queryInt("offset", 0);
            int limit = req.queryInt("limit", 10);
            if (offset < 0 || limit < 0) {
                throw HttpError.badRequest("offset and limit must not be negative");
            }
            JsonObject data = new JsonObject();
            data.add("courses", Lists.page(items, offset, limit));
            data.addProperty("totalCount", items.size());
            return Response.ok(data);
        });

        // Every option of one filter kind ("filters" or "categories"), searchable, for the all-options screen.
        r.get("/v1/store/filters/{typeId}", req -> {
            req.requireUser();
            String collection;
            switch (req.param("typeId")) {
                case "filters":
                    collection = "storeFilters";
                    break;
                case "categories":
                    collection = "storeCategories";
                    break;
                default:
                    throw HttpError.notFound("Unknown filter type");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : Lists.search(s.list(collection), req.query("search", null), "name")) {
                out.add(nameId(e.getAsJsonObject()));
            }
            return Response.ok(out);
        });

        // The survey the user is due to see on a screen: {hash}, empty when none is pending.
        r.get("/v1/surveys/pending", req -> {
            req.requireUser();
            String screen = req.query("screen", "");
            JsonObject data = new JsonObject();
            String hash = "";
            for (JsonElement e : s.where("storeSurveys", "screen", screen)) {
                if (e.getAsJsonObject().get("pending").getAsBoolean()) {
                    hash = Lists.text(e.getAsJsonObject(), "hash");
                    break;
                }
            }
            data.addProperty("hash", hash);
            return Response.ok(data);
        });

        // The survey collector page of a hash (what the survey SDK fetches); 404 once the collector is closed.
        r.get("/v1/surveys/collect/{hash}", req -> {
            JsonObject survey = s.find("storeSurveys", "hash", req.param("hash"));
            if (survey == null || survey.get("closed").getAsBoolean()) {
                throw HttpError.notFound("Survey collector closed");
            }
            JsonObject page = new JsonObject();
            page.addProperty("title", Lists.text(survey, "title"));
            return Response.ok(page);
        });

        // A course's recommended bundle: heading, two groups of course divisions (keys, value).
        r.get("/v1/store/courses/{courseId}/bundle", req -> {
            req.requireUser();
            JsonObject bundle = bundleOf(s, req.param("courseId"));
            JsonObject data = new JsonObject();
            data.add("heading", bundle.get("heading"));
            data.add("divisionEmblem", bundle.get("divisionEmblem"));
            data.add("keys", groupKeys(s, bundle.getAsJsonArray("keys")));
            data.add("value", groupKeys(s, bundle.getAsJsonArray("value")));
            return Response.ok(data);
        });

        // The price rows of the course with the picked bundle courses (form field courseIds = "2,5").
        r.post("/v1/store/courses/{courseId}/bundle/price", req -> {
            req.requireUser();
            JsonObject bundle = bundleOf(s, req.param("courseId"));
            JsonObject main = s.find("storeCourses", req.param("courseId"));
            Set<String> allowed = new HashSet<>();
            collectIds(bundle.getAsJsonArray("keys"), allowed);
            collectIds(bundle.getAsJsonArray("value"), allowed);
            Set<String> picked = new LinkedHashSet<>();
            for (String id : req.bodyString("courseIds", "").split(",")) {
                if (!id.isBlank()) {
                    if (!allowed.contains(id.trim())) {
                        throw HttpError.badRequest("Course " + id.trim() + " is not part of this bundle");
                    }
                    picked.add(id.trim());
                }
            }
            JsonArray rows = new JsonArray();
            double total = finalPrice(main);
            rows.add(row(Lists.text(main, "name"), rupees(finalPrice(main)), "normal", "medium", null));
            double added = 0;
            for (String id : picked) {
                JsonObject c = s.find("storeCourses", id);
                added += finalPrice(c);
                rows.add(row(Lists.text(c, "name"), rupees(finalPrice(c)), "normal", "medium", null));
            }
            double off = Math.round(added * bundle.get("discountPercent").getAsInt() / 100.0);
            if (!picked.isEmpty()) {
                rows.add(row("Bundle discount (" + bundle.get("discountPercent").getAsInt() + "%)",
                        "- " + rupees(off), "normal", "small", "doted"));
            }
            total += added - off;
            rows.add(row("Total payable", rupees(total), "bold", "large", "solid"));
            return Response.ok(rows);
        });
    }

    private static JsonObject tab(Store s, JsonObject t) {
        JsonObject out = new JsonObject();
        out.add("id", t.get("id"));
        out.add("tabName", t.get("tabName"));
        out.add("tabCategory", t.get("tabCategory"));
        JsonArray sorts = new JsonArray();
        for (JsonElement id : t.getAsJsonArray("sortIds")) {
            sorts.add(nameId(s.find("storeSortOptions", id.getAsString())));
        }
        out.add("sortData", sorts);
        out.add("filters", nameIds(s, "storeFilters", t.getAsJsonArray("filterIds")));
        out.add("categories", nameIds(s, "storeCategories", t.getAsJsonArray("categoryIds")));
        return out;
    }

    private static JsonObject findTab(Store s, String category) {
        JsonArray tabs = s.where("storeTabs", "tabCategory", category);
        if (tabs.size() == 0) {
            throw HttpError.notFound("Unknown store tab " + category);
        }
        return tabs.get(0).getAsJsonObject();
    }

    private static boolean hasId(JsonObject tab, String field, String id) {
        for (JsonElement e : tab.getAsJsonArray(field)) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** The tab's courses as the user sees them: purchased state and ownership filled in. */
    private static JsonArray coursesOfTab(Store s, String category, JsonObject user) {
        String userId = user.get("id").getAsString();
        Set<String> purchased = new HashSet<>();
        for (JsonElement p : s.where("storePurchases", "userId", userId)) {
            purchased.add(Lists.text(p.getAsJsonObject(), "courseId"));
        }
        boolean student = !"TUTOR".equals(Lists.text(user, "type"));
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("storeCourses")) {
            JsonObject c = e.getAsJsonObject();
            boolean bought = purchased.contains(Lists.text(c, "id"));
            if ("PURCHASED".equals(category) && !bought) {
                continue;
            }
            if ("FREE".equals(category) && c.get("isFree").getAsInt() != YES) {
                continue;
            }
            c.addProperty("isPurchased", student ? (bought ? YES : NO) : -1);
            c.addProperty("isOwn", userId.equals(Lists.text(c, "ownerId")) ? YES : NO);
            if (!bought) {
                c.add("expiresAt", null);
            }
            out.add(c);
        }
        return out;
    }

    /** Items whose numeric {@code field} is above zero. */
    private static JsonArray positive(JsonArray items, String field) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonElement v = Lists.get(e.getAsJsonObject(), field);
            if (v != null && v.getAsDouble() > 0) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject nameId(JsonObject o) {
        JsonObject out = new JsonObject();
        out.add("id", o.get("id"));
        out.add("name", o.get("name"));
        return out;
    }

    private static JsonArray nameIds(Store s, String collection, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            out.add(nameId(s.find(collection, id.getAsString())));
        }
        return out;
    }

    private static JsonObject bundleOf(Store s, String courseId) {
        JsonObject bundle = s.find("storeBundles", "courseId", courseId);
        if (bundle == null) {
            throw HttpError.notFound("No bundle is recommended for this course");
        }
        return bundle;
    }

    private static JsonArray groupKeys(Store s, JsonArray divisions) {
        JsonArray out = new JsonArray();
        for (JsonElement division : divisions) {
            JsonArray keys = new JsonArray();
            for (JsonElement id : division.getAsJsonArray()) {
                keys.add(key(s.find("storeCourses", id.getAsString())));
            }
            out.add(keys);
        }
        return out;
    }

    /** A course as a bundle entry: price before and after its discount. */
    private static JsonObject key(JsonObject c) {
        JsonObject k = new JsonObject();
        k.add("id", c.get("id"));
        k.add("name", c.get("name"));
        k.add("courseDescription", c.get("courseDescription"));
        k.addProperty("imageUrl", Lists.text(c, "thumbnail"));
        k.add("label", c.get("label"));
        if (c.get("tag").isJsonObject()) {
            // The bundle card draws the tag's corner in the tag's colour.
            JsonObject tag = c.getAsJsonObject("tag").deepCopy();
            tag.add("bgTriangleColor", tag.get("bgColor"));
            k.add("tag", tag);
        } else {
            k.add("tag", c.get("tag"));
        }
        k.addProperty("price", c.get("price").getAsInt());
        k.addProperty("discount", c.get("discount").getAsDouble());
        k.addProperty("finalPrice", finalPrice(c));
        return k;
    }

    private static double finalPrice(JsonObject c) {
        return c.get("price").getAsDouble() - c.get("discount").getAsDouble();
    }

    private static void collectIds(JsonArray divisions, Set<String> into) {
        for (JsonElement division : divisions) {
            for (JsonElement id : division.getAsJsonArray()) {
                into.add(id.getAsString());
            }
        }
    }

    private static String rupees(double amount) {
        return String.format(Locale.ROOT, "\u20b9 %.0f/-", amount);
    }

    private static JsonObject row(String label, String value, String weight, String size, String line) {
        JsonObject o = new JsonObject();
        o.addProperty("label", label);
        o.addProperty("value", value);
        o.addProperty("fontWeight", weight);
        o.addProperty("fontSize", size);
        o.addProperty("line", line);
        return o;
    }
}

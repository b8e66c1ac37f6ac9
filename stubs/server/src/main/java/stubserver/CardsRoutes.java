// Stand-in for the app's backend (a test and demo server on loopback only): the home cards area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The store's tabs, each tab's card list and each card's content, from seed-cards.json. Tabs, cards
 * and contents may name the user types that see them ("userTypes"; none: everyone); tabs and cards
 * come in their "order", cards page by offset/limit.
 */
public final class CardsRoutes implements Routes {

    @Override
    public String seedResource() {
        return "/seed-cards.json";
    }

    @Override
    public void register(Router r, Store s) {
        // A store's tabs, e.g. ?query=home.
        r.get("/v1/home/store-tabs", req -> {
            JsonObject user = req.requireUser();
            String store = required(req, "query");
            JsonArray tabs = Lists.sort(s.where("homeStoreTabs", t -> store.equals(Lists.text(t, "store")) && visibleTo(t, user)), "order", false);
            JsonArray out = new JsonArray();
            for (JsonElement e : tabs) {
                JsonObject t = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("name", t.get("name"));
                o.add("query", t.get("query"));
                o.add("showSearch", t.get("showSearch"));
                o.add("tabCategoryId", t.get("tabCategoryId"));
                out.add(o);
            }
            return Response.ok(out);
        });

        // A tab's cards, e.g. ?query=home_for_you&offset=0&limit=10 (limit 0: all).
        r.get("/v1/cards", req -> {
            JsonObject user = req.requireUser();
            String tab = required(req, "query");
            JsonArray cards = Lists.sort(s.where("dynamicCards", c -> tab.equals(Lists.text(c, "tab")) && visibleTo(c, user)), "order", false);
            JsonArray out = new JsonArray();
            for (JsonElement e : Lists.page(cards, req.queryInt("offset", 0), req.queryInt("limit", 0))) {
                JsonObject c = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                JsonObject type = new JsonObject();
                type.add("name", c.get("type"));
                o.add("type", type);
                o.add("query", c.get("query"));
                o.add("cacheKey", c.get("cacheKey"));
                out.add(o);
            }
            return Response.ok(out);
        });

        // One card's content by the card's query.
        r.get("/v1/cards/content", req -> {
            JsonObject user = req.requireUser();
            String query = required(req, "query");
            JsonObject content = s.find("cardContents", "query", query);
            if (content == null || !visibleTo(content, user)) {
                throw HttpError.notFound("Card not found");
            }
            return Response.ok(content.get("data"));
        });
    }

    private static String required(Request req, String name) {
        String v = req.query(name, null);
        if (v == null || v.isBlank()) {
            throw HttpError.badRequest(name + " is required");
        }
        return v;
    }

    /** Whether the user's type is one of the item's "userTypes" (an item without the list is for everyone). */
    private static boolean visibleTo(JsonObject item, JsonObject user) {
        JsonElement types = item.get("userTypes");
        if (types == null || !types.isJsonArray()) {
            return true;
        }
        String userType = Lists.text(user, "type");
        for (JsonElement t : types.getAsJsonArray()) {
            if (t.getAsString().equalsIgnoreCase(userType)) {
                return true;
            }
        }
        return false;
    }
}

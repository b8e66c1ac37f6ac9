// Stand-in for the app's backend (a test and demo server on loopback only): the course detail area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * A course's page and content: the overview as the signed-in user (or a guest) sees it, the state the
 * user buys in, upcoming live classes (paged), coupons (paged list, apply, remove, reset) with the price
 * they give, likes, related courses, adding a course to a tutor's own; a folder's content (paged,
 * searchable) and its opens; pending content updates (accepting makes them go); live-class recordings
 * (paged, searchable); and the files offline downloads fetch.
 *
 * <p>Courses are the store's ({@code storeCourses}, {@code storePurchases}, {@code storeCategories},
 * {@code storeBundles}); what a course page adds is in {@code seed-detail.json}. Prices are rupees;
 * amounts payable are sent in paise as well.
 */
public final class DetailRoutes implements Routes {
    static final int YES = 1;
    static final int NO = 0;
    static final int FOLDER = 1;
    static final int VIDEO = 2;
    static final int DOCUMENT = 3;
    static final int TEST = 4;

    @Override
    public String seedResource() {
        return "/seed-detail.json";
    }

    @Override
    public void register(Router r, Store s) {
        r.get("/v1/course/{courseId}/overview", req -> {
            JsonObject data = new JsonObject();
            data.add("overViewCourseModel", overview(s, req, course(s, req)));
            return Response.ok(data);
        });

        // The state the user buys in (data null when none was picked) and picking one.
        r.get("/v1/course/{courseId}/state", req -> Response.ok(savedState(s, req.userId())));
        r.post("/v1/course/{courseId}/state", req -> {
            int userId = req.userId();
            String key = req.bodyRequired("key");
            JsonObject state = s.find("courseStates", "key", key);
            if (state == null) {
                throw HttpError.badRequest("Unknown state " + key);
            }
            synchronized (s) {
                s.removeWhere("userStates", o -> o.get("userId").getAsInt() == userId);
                JsonObject saved = new JsonObject();
                saved.addProperty("userId", userId);
                saved.addProperty("key", key);
                s.add("userStates", saved);
            }
            return Response.ok(stateOf(state));
        });

        r.get("/v1/course/{courseId}/upcoming-lives", req -> {
            JsonObject course = course(s, req);
            return Response.ok(Lists.page(upcomingLives(s, req.user(), course),
                    req.queryInt("offset", 0), req.queryInt("limit", 10)));
        });

        // A page of the course's coupons, each with the price it would give, under the coupon row.
        r.get("/v1/course/{courseId}/coupons", req -> {
            JsonObject course = course(s, req);
            JsonObject user = req.user();
            JsonArray all = coupons(s, course);
            JsonArray page = Lists.page(all, req.queryInt("offset", 0), req.queryInt("limit", 10));
            String applied = user == null ? null : appliedCode(s, user, course);
            JsonArray list = new JsonArray();
            for (JsonElement e : page) {
                JsonObject coupon = e.getAsJsonObject();
                boolean isApplied = coupon.get("code").getAsString().equals(applied);
                list.add(couponModel(coupon, isApplied, priceRows(price(s, user, course, coupon))));
            }
            JsonObject data = new JsonObject();
            data.add("label", couponLabel(s, user, course));
            data.add("couponsList", list);
            data.addProperty("inVisibleCouponCount", Math.max(0, all.size() - req.queryInt("offset", 0) - page.size()));
            data.add("couponText", JsonNull.INSTANCE);
            return Response.ok(data);
        });

        r.get("/v1/course/{courseId}/price-details", req -> Response.ok(priceDetails(s, req.requireUser(), course(s, req))));

        // Takes any applied coupon off and answers with the price that follows.
        r.post("/v1/course/{courseId}/coupons/reset", req -> {
            JsonObject user = req.requireUser();
            JsonObject course = course(s, req);
            removeApplied(s, user, course);
            return Response.ok(priceDetails(s, user, course));
        });

        r.post("/v1/course/{courseId}/coupons/apply", req -> {
            JsonObject user = req.requireUser();
            JsonObject course = course(s, req);
            String code = req.bodyRequired("code").trim().toUpperCase(Locale.ROOT);
            JsonObject coupon = couponByCode(s, course, code);
            if (coupon == null) {
                throw HttpError.badRequest("Invalid coupon code");
            }
            if (purchased(s, user, course)) {
                throw HttpError.badRequest("You have bought this course already");
            }
            synchronized (s) {
                removeApplied(s, user, course);
                JsonObject redemption = new JsonObject();
                redemption.addProperty("userId", user.get("id").getAsInt());
                redemption.addProperty("courseId", course.get("id").getAsInt());
                redemption.addProperty("code", code);
                s.add("couponRedemptions", redemption);
            }
            return Response.ok(new JsonPrimitive("APPLIED"), "Coupon " + code + " applied");
        });

        r.post("/v1/course/{courseId}/coupons/remove", req -> {
            JsonObject user = req.requireUser();
            JsonObject course = course(s, req);
            String code = req.bodyRequired("code").trim().toUpperCase(Locale.ROOT);
            if (!code.equals(appliedCode(s, user, course))) {
                throw HttpError.badRequest("Coupon " + code + " is not applied");
            }
            removeApplied(s, user, course);
            return Response.ok(new JsonPrimitive("REMOVED"), "Coupon removed");
        });

        // Like (1) or unlike (0); answers with the new state.
        r.post("/v1/course/{courseId}/like", req -> {
            int userId = req.userId();
            JsonObject course = course(s, req);
            int courseId = course.get("id").getAsInt();
            int liked = req.bodyInt("liked", -1);
            if (liked != YES && liked != NO) {
                throw HttpError.badRequest("liked must be 0 or 1");
            }
            synchronized (s) {
                s.removeWhere("courseLikes", o -> o.get("userId").getAsInt() == userId && o.get("courseId").getAsInt() == courseId);
                if (liked == YES) {
                    JsonObject like = new JsonObject();
                    like.addProperty("userId", userId);
                    like.addProperty("courseId", courseId);
                    s.add("courseLikes", like);
                }
            }
            return Response.ok(new JsonPrimitive(liked));
        });

        // A tutor copies a course they do not own into their own courses (to resell).
        r.post("/v1/course/{courseId}/add-to-my-courses", req -> {
            JsonObject user = req.requireUser();
            JsonObject course = course(s, req);
            if (!"TUTOR".equals(Lists.text(user, "type"))) {
                throw HttpError.forbidden("Only a tutor can add a course");
            }
            if (isOwn(s, user, course)) {
                throw HttpError.badRequest("This course is yours already");
            }
            JsonObject copy = new JsonObject();
            copy.addProperty("userId", user.get("id").getAsInt());
            copy.addProperty("courseId", course.get("id").getAsInt());
            return Response.ok(new JsonPrimitive(s.add("resoldCourses", copy).get("id").getAsInt()));
        });

        // More courses of the course's owner, as a store course page.
        r.get("/v1/course/{courseId}/related", req -> {
            JsonObject course = course(s, req);
            String courseId = Lists.text(course, "id");
            JsonArray others = s.where("storeCourses", c ->
                    Lists.text(c, "ownerId").equals(Lists.text(course, "ownerId")) && !Lists.text(c, "id").equals(courseId));
            JsonObject data = new JsonObject();
            data.add("courses", Lists.page(others, req.queryInt("offset", 0), req.queryInt("limit", 10)));
            data.addProperty("totalCount", others.size());
            return Response.ok(data);
        });

        // A folder's content ({contentList}), or the course's free content; a search looks through the
        // folder and everything under it.
        r.get("/v1/course-content", req -> {
            JsonObject user = req.user();
            int courseId = req.queryInt("courseId", -1);
            JsonObject course = s.find("storeCourses", String.valueOf(courseId));
            if (course == null) {
                throw HttpError.notFound("Course not found");
            }
            int folderId = req.queryInt("folderId", -1);
            String search = req.query("search", null);
            JsonArray items;
            if (req.queryInt("isFreeContent", -1) == YES) {
                items = s.where("courseContents", c -> c.get("courseId").getAsInt() == courseId
                        && c.get("type").getAsInt() != FOLDER && c.has("isFree") && c.get("isFree").getAsInt() == YES);
            } else if (search == null) {
                items = children(s, courseId, folderId);
            } else {
                items = descendants(s, courseId, folderId);
            }
            items = Lists.search(items, search, "name", "description");
            JsonArray page = Lists.page(items, req.queryInt("offset", 0), req.queryInt("limit", 10));
            JsonArray list = new JsonArray();
            for (JsonElement e : page) {
                list.add(contentFor(s, req, user, course, e.getAsJsonObject()));
            }
            JsonObject data = new JsonObject();
            data.add("contentList", list);
            return Response.ok(data);
        });

        // Counts an open of a content item; answers with the user's opens of it.
        r.post("/v1/course-content/{contentId}/clicks", req -> {
            int userId = req.userId();
            JsonObject content = s.find("courseContents", req.param("contentId"));
            if (content == null) {
                throw HttpError.notFound("Content not found");
            }
            int contentId = content.get("id").getAsInt();
            synchronized (s) {
                JsonObject click = new JsonObject();
                click.addProperty("userId", userId);
                click.addProperty("contentId", contentId);
                s.add("contentClicks", click);
                return Response.ok(new JsonPrimitive(s.where("contentClicks",
                        o -> o.get("userId").getAsInt() == userId && o.get("contentId").getAsInt() == contentId).size()));
            }
        });

        // Content changes of the course the user has not accepted: counts, last change and the items.
        r.get("/v1/course/{courseId}/updates", req -> {
            JsonObject user = req.requireUser();
            JsonObject course = course(s, req);
            JsonArray pending = pendingUpdates(s, user, course);
            int videos = 0;
            int files = 0;
            int tests = 0;
            String lastModified = null;
            JsonArray list = new JsonArray();
            for (JsonElement e : pending) {
                JsonObject u = e.getAsJsonObject();
                int type = u.get("type").getAsInt();
                videos += type == VIDEO ? 1 : 0;
                files += type == DOCUMENT ? 1 : 0;
                tests += type == TEST ? 1 : 0;
                String at = Lists.text(u, "createdAt");
                if (lastModified == null || at.compareTo(lastModified) > 0) {
                    lastModified = at;
                }
                list.add(contentFor(s, req, user, course, u));
            }
            JsonObject resources = new JsonObject();
            resources.addProperty("videos", videos);
            resources.addProperty("files", files);
            resources.addProperty("tests", tests);
            JsonObject meta = new JsonObject();
            meta.addProperty("lastModified", lastModified);
            meta.add("resources", resources);
            JsonObject data = new JsonObject();
            data.add("metaData", meta);
            data.add("contentUpdates", list);
            return Response.ok(data);
        });

        // Accepts every pending update of the course; answers with how many.
        r.post("/v1/course/{courseId}/updates/accept", req -> {
            JsonObject user = req.requireUser();
            JsonObject course = course(s, req);
            synchronized (s) {
                JsonArray pending = pendingUpdates(s, user, course);
                for (JsonElement e : pending) {
                    JsonObject accepted = new JsonObject();
                    accepted.addProperty("userId", user.get("id").getAsInt());
                    accepted.addProperty("updateId", e.getAsJsonObject().get("id").getAsInt());
                    s.add("acceptedUpdates", accepted);
                }
                return Response.ok(new JsonPrimitive(pending.size()));
            }
        });

        // Live-class recordings of a course or batch: {totalCount, list, canGoLive}.
        r.get("/v1/live-classes", req -> {
            JsonObject user = req.requireUser();
            int entityId = req.queryInt("entityId", -1);
            int type = req.queryInt("type", -1);
            JsonArray items = s.where("liveRecordings", o ->
                    o.get("entityId").getAsInt() == entityId && o.get("entityType").getAsInt() == type);
            items = Lists.sort(items, "createdAt", true);
            items = Lists.search(items, req.query("search", null), "name", "description");
            JsonArray list = new JsonArray();
            for (JsonElement e : Lists.page(items, req.queryInt("offset", 0), req.queryInt("limit", 10))) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("url", mediaUrl(req, o.get("id").getAsInt()));
                list.add(o);
            }
            JsonObject course = s.find("storeCourses", String.valueOf(entityId));
            JsonObject data = new JsonObject();
            data.addProperty("totalCount", items.size());
            data.add("list", list);
            data.addProperty("canGoLive", course != null && isOwn(s, user, course) ? YES : NO);
            return Response.ok(data);
        });

        // The file an offline download saves (a stand-in for the video's stream).
        r.get("/v1/media/{file}", req -> Response.ok(new JsonPrimitive("#EXTM3U " + req.param("file"))));
    }

    // ---- course and user ----

    private static JsonObject course(Store s, Request req) {
        JsonObject course = s.find("storeCourses", req.param("courseId"));
        if (course == null) {
            throw HttpError.notFound("Course not found");
        }
        return course;
    }

    private static JsonObject details(Store s, JsonObject course) {
        JsonObject d = s.find("courseDetails", "courseId", Lists.text(course, "id"));
        return d == null ? new JsonObject() : d;
    }

    private static boolean isTutor(JsonObject user) {
        return user != null && "TUTOR".equals(Lists.text(user, "type"));
    }

    private static boolean isOwn(Store s, JsonObject user, JsonObject course) {
        return user != null && Lists.text(user, "id").equals(Lists.text(course, "ownerId"));
    }

    private static boolean purchased(Store s, JsonObject user, JsonObject course) {
        return user != null && !s.where("storePurchases", p -> Lists.text(p, "userId").equals(Lists.text(user, "id"))
                && Lists.text(p, "courseId").equals(Lists.text(course, "id"))).isEmpty();
    }

    /** Whether the user sees the course's paid content: bought it, owns it, or it is free. */
    private static boolean unlocked(Store s, JsonObject user, JsonObject course) {
        return purchased(s, user, course) || isOwn(s, user, course) || course.get("price").getAsDouble() <= 0;
    }

    private static JsonElement savedState(Store s, int userId) {
        JsonArray saved = s.where("userStates", o -> o.get("userId").getAsInt() == userId);
        if (saved.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        JsonObject state = s.find("courseStates", "key", Lists.text(saved.get(0).getAsJsonObject(), "key"));
        return state == null ? JsonNull.INSTANCE : stateOf(state);
    }

    private static JsonObject stateOf(JsonObject state) {
        JsonObject out = new JsonObject();
        out.add("name", state.get("name"));
        out.add("key", state.get("key"));
        return out;
    }

    // ---- prices and coupons ----

    private static JsonArray coupons(Store s, JsonObject course) {
        return s.where("courseCoupons", c -> Lists.text(c, "courseId").equals(Lists.text(course, "id")));
    }

    private static JsonObject couponByCode(Store s, JsonObject course, String code) {
        for (JsonElement e : coupons(s, course)) {
            if (Lists.text(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String appliedCode(Store s, JsonObject user, JsonObject course) {
        JsonArray applied = s.where("couponRedemptions", o -> Lists.text(o, "userId").equals(Lists.text(user, "id"))
                && Lists.text(o, "courseId").equals(Lists.text(course, "id")));
        return applied.isEmpty() ? null : Lists.text(applied.get(0).getAsJsonObject(), "code");
    }

    private static void removeApplied(Store s, JsonObject user, JsonObject course) {
        s.removeWhere("couponRedemptions", o -> Lists.text(o, "userId").equals(Lists.text(user, "id"))
                && Lists.text(o, "courseId").equals(Lists.text(course, "id")));
    }

    /** What a coupon takes off a price (after the course's own discount). */
    static double couponValue(JsonObject coupon, double afterDiscount) {
        double value = coupon.get("value").getAsDouble();
        double off = "PERCENT".equals(Lists.text(coupon, "kind")) ? afterDiscount * value / 100 : value;
        if (coupon.has("maxDiscount")) {
            off = Math.min(off, coupon.get("maxDiscount").getAsDouble());
        }
        return round2(Math.min(off, afterDiscount));
    }

    /**
     * The price for the user: course price, the course's discount, the coupon's (the given one, else the
     * one applied), handling charges at the rate of the user's state, and the payable total.
     */
    private static double[] price(Store s, JsonObject user, JsonObject course, JsonObject coupon) {
        if (coupon == null && user != null) {
            String code = appliedCode(s, user, course);
            coupon = code == null ? null : couponByCode(s, course, code);
        }
        return priceWith(s, user, course, coupon);
    }

    /** The price for the user with the given coupon only (null: none). */
    private static double[] priceWith(Store s, JsonObject user, JsonObject course, JsonObject coupon) {
        double price = course.get("price").getAsDouble();
        double discount = course.get("discount").getAsDouble();
        double off = coupon == null ? 0 : couponValue(coupon, price - discount);
        double rate = 0;
        if (user != null) {
            JsonElement state = savedState(s, user.get("id").getAsInt());
            if (state.isJsonObject()) {
                rate = s.find("courseStates", "key", Lists.text(state.getAsJsonObject(), "key")).get("handlingPercent").getAsDouble();
            }
        }
        double handling = round2((price - discount - off) * rate / 100);
        return new double[] {price, discount, off, handling, round2(price - discount - off + handling)};
    }

    private static JsonArray priceRows(double[] p) {
        JsonArray rows = new JsonArray();
        rows.add(row("Course price", rupees(p[0])));
        if (p[1] > 0) {
            rows.add(row("Discount", "-" + rupees(p[1])));
        }
        if (p[2] > 0) {
            rows.add(row("Coupon discount", "-" + rupees(p[2])));
        }
        if (p[3] > 0) {
            rows.add(row("Internet handling charges", rupees(p[3])));
        }
        rows.add(row("Amount payable", rupees(p[4])));
        return rows;
    }

    private static JsonObject row(String label, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("label", label);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject couponModel(JsonObject coupon, boolean applied, JsonArray priceRows) {
        JsonObject c = new JsonObject();
        c.add("code", coupon.get("code"));
        c.add("label", coupon.get("label"));
        c.add("name", coupon.get("name"));
        c.add("redeemId", coupon.get("redeemId"));
        JsonObject expire = new JsonObject();
        expire.add("text", coupon.get("validity"));
        expire.addProperty("color", "#757575");
        c.add("expire", expire);
        JsonObject link = new JsonObject();
        link.addProperty("text", applied ? "REMOVE" : "APPLY");
        link.addProperty("color", applied ? "#C62828" : "#009AE0");
        c.add("link", link);
        JsonObject model = new JsonObject();
        model.add("coupon", c);
        model.add("priceDetails", priceRows);
        return model;
    }

    /** The coupon row: the applied coupon ("REMOVE"), else the first offer ("APPLY"), and the buy button. */
    private static JsonObject couponLabel(Store s, JsonObject user, JsonObject course) {
        double[] p = price(s, user, course, null);
        JsonArray all = coupons(s, course);
        String applied = user == null ? null : appliedCode(s, user, course);
        JsonObject label = new JsonObject();
        if (applied != null) {
            JsonObject coupon = couponByCode(s, course, applied);
            label.addProperty("text", applied + " applied");
            label.addProperty("code", applied);
            label.add("redeemId", coupon.get("redeemId"));
            label.addProperty("linkText", "REMOVE");
            label.addProperty("linkTextColor", "#C62828");
            label.addProperty("secondaryText", "You save " + rupees(p[2]));
            label.addProperty("secondaryTextColor", "#2E7D32");
        } else if (!all.isEmpty()) {
            JsonObject first = all.get(0).getAsJsonObject();
            label.addProperty("text", "Use " + Lists.text(first, "code") + ": " + Lists.text(first, "label"));
            label.add("code", first.get("code"));
            label.add("redeemId", first.get("redeemId"));
            label.addProperty("linkText", "APPLY");
            label.addProperty("linkTextColor", "#009AE0");
            if (all.size() > 1) {
                label.addProperty("secondaryText", (all.size() - 1) + " more coupons");
                label.addProperty("secondaryTextColor", "#757575");
            }
        }
        if (label.has("secondaryText")) {
            label.addProperty("hyperLink", "View all coupons");
            label.addProperty("hyperLinkColor", "#009AE0");
        }
        label.addProperty("image", "");
        JsonObject submit = new JsonObject();
        submit.addProperty("text", "Buy now for " + rupees(p[4]));
        submit.addProperty("value", Math.round(p[4] * 100));
        label.add("submitButton", submit);
        return label;
    }

    /** The coupon row with the current price rows (one coupons entry that carries them). */
    private static JsonObject priceDetails(Store s, JsonObject user, JsonObject course) {
        JsonObject holder = new JsonObject();
        holder.add("priceDetails", priceRows(price(s, user, course, null)));
        JsonArray list = new JsonArray();
        list.add(holder);
        JsonObject data = new JsonObject();
        data.add("label", couponLabel(s, user, course));
        data.add("couponsList", list);
        data.addProperty("inVisibleCouponCount", coupons(s, course).size());
        return data;
    }

    // ---- overview ----

    private static JsonObject overview(Store s, Request req, JsonObject course) {
        JsonObject user = req.user();
        JsonObject d = details(s, course);
        int courseId = course.get("id").getAsInt();
        boolean tutor = isTutor(user);
        boolean own = isOwn(s, user, course);
        boolean bought = purchased(s, user, course);
        JsonArray likes = s.where("courseLikes", o -> o.get("courseId").getAsInt() == courseId);
        boolean liked = user != null && !s.where("courseLikes", o -> o.get("courseId").getAsInt() == courseId
                && Lists.text(o, "userId").equals(Lists.text(user, "id"))).isEmpty();

        JsonObject meta = new JsonObject();
        meta.addProperty("id", courseId);
        meta.addProperty("isFeatured", intOf(d, "isFeatured"));
        boolean hasCoupon = !coupons(s, course).isEmpty() && !bought;
        meta.addProperty("hasCoupon", hasCoupon ? YES : NO);
        meta.addProperty("hasViewed", NO);
        meta.add("price", course.get("price"));
        meta.addProperty("showSignUp", user == null ? YES : NO);
        meta.addProperty("canEditPermissions", own ? YES : NO);
        meta.addProperty("isPriceEditable", own ? YES : NO);
        meta.addProperty("isPurchased", tutor || user == null ? -1 : bought ? YES : NO);
        meta.addProperty("isResellerUpdated", YES);
        meta.addProperty("isPublished", YES);
        meta.addProperty("canPublishCourse", own ? YES : NO);
        meta.addProperty("recommendTitle", "Recommend " + Lists.text(course, "name"));
        meta.addProperty("recommendMessage", "Have a look at " + Lists.text(course, "name"));
        meta.addProperty("isRecommendedCourseAvailable", s.find("storeBundles", "courseId", Lists.text(course, "id")) == null ? NO : YES);
        meta.addProperty("isLiked", user == null ? -1 : liked ? YES : NO);
        meta.addProperty("isOwn", own ? YES : NO);
        meta.addProperty("isReselling", !s.where("resoldCourses", o -> o.get("courseId").getAsInt() == courseId
                && user != null && Lists.text(o, "userId").equals(Lists.text(user, "id"))).isEmpty() ? YES : NO);

        JsonObject details = new JsonObject();
        details.add("name", course.get("name"));
        details.add("thumbnail", course.get("thumbnail"));
        details.add("shareUrl", d.get("shareUrl"));
        details.add("shareStatus", d.get("shareStatus"));
        details.add("courseExpiresAt", bought ? d.get("courseExpiresAt") : JsonNull.INSTANCE);
        details.add("duration", d.get("duration"));
        details.add("description", course.get("courseDescription"));
        details.add("tncUrl", d.get("tncUrl"));
        details.addProperty("isAvailableOnWeb", intOf(d, "isAvailableOnWeb"));

        JsonObject o = new JsonObject();
        o.add("metadata", meta);
        o.add("details", details);
        JsonObject upcoming = new JsonObject();
        upcoming.addProperty("text", "Upcoming live classes");
        upcoming.add("upcomingLiveClasses", Lists.page(upcomingLives(s, user, course), 0, 5));
        o.add("upcomingLiveClasses", upcoming);
        JsonObject coownerMeta = new JsonObject();
        coownerMeta.addProperty("header", "Faculties");
        coownerMeta.addProperty("isNew", false);
        o.add("coownerMeta", coownerMeta);
        JsonArray faculties = new JsonArray();
        for (JsonElement e : s.where("courseFaculties", f -> f.get("courseId").getAsInt() == courseId)) {
            JsonObject f = e.getAsJsonObject();
            JsonObject faculty = new JsonObject();
            faculty.add("id", f.get("id"));
            faculty.add("name", f.get("name"));
            faculty.add("image", f.get("image"));
            faculties.add(faculty);
        }
        o.add("coownerList", faculties);
        JsonObject likesOut = new JsonObject();
        likesOut.addProperty("icon", "");
        likesOut.addProperty("value", String.valueOf(count(Lists.text(course, "likes.value")) + likes.size()));
        o.add("likes", likesOut);
        if (course.get("label").isJsonObject()) {
            JsonObject label = new JsonObject();
            label.add("text", course.getAsJsonObject("label").get("text"));
            label.add("txtColor", course.getAsJsonObject("label").get("color"));
            label.add("bgColor", course.getAsJsonObject("label").get("bgColor"));
            o.add("label", label);
        }
        JsonObject category = s.find("storeCategories", Lists.text(course, "categoryId"));
        JsonArray categories = new JsonArray();
        if (category != null) {
            JsonObject c = new JsonObject();
            c.add("name", category.get("name"));
            c.add("subCat", new JsonArray());
            categories.add(c);
        }
        o.add("categories", categories);
        JsonArray states = new JsonArray();
        for (JsonElement e : s.list("courseStates")) {
            states.add(stateOf(e.getAsJsonObject()));
        }
        o.add("states", bought || tutor ? JsonNull.INSTANCE : states);
        JsonArray cards = new JsonArray();
        JsonObject card = new JsonObject();
        card.addProperty("title", "More courses from this tutor");
        card.add("list", new JsonArray());
        card.addProperty("isListLoaded", false);
        card.addProperty("limitingFactor", 4);
        card.addProperty("url", "v1/course/" + courseId + "/related");
        cards.add(card);
        o.add("cardData", cards);
        JsonObject resources = new JsonObject();
        resources.addProperty("videos", countOfType(s, courseId, VIDEO));
        resources.addProperty("files", countOfType(s, courseId, DOCUMENT));
        resources.addProperty("tests", countOfType(s, courseId, TEST));
        o.add("resources", resources);
        o.add("videoRestrictionModel", d.get("videoRestrictionModel"));
        o.add("samplingData", d.get("samplingData"));
        o.add("videoDisclaimerModel", !tutor && user != null ? d.get("videoDisclaimerModel") : JsonNull.INSTANCE);
        JsonObject owner = s.find("users", Lists.text(course, "ownerId"));
        if (owner != null) {
            JsonObject createdBy = new JsonObject();
            createdBy.add("name", owner.get("name"));
            JsonObject org = s.find("orgs", Lists.text(owner, "orgId"));
            createdBy.add("institute", org == null ? JsonNull.INSTANCE : org.get("name"));
            createdBy.add("phoneNumber", owner.get("mobile"));
            createdBy.add("sharedPermissions", tutor ? d.get("sharedPermissions") : JsonNull.INSTANCE);
            o.add("createdBy", createdBy);
            if (!tutor && user != null) {
                JsonObject chatUser = new JsonObject();
                chatUser.add("id", owner.get("id"));
                chatUser.add("name", owner.get("name"));
                chatUser.add("imageUrl", owner.get("imageUrl"));
                o.add("chatUser", chatUser);
            }
        }
        // A student's overview with coupons takes the applied one off as it loads (coupons/reset), so
        // the price it shows has none.
        boolean resetsCoupon = hasCoupon && user != null && "STUDENT".equals(Lists.text(user, "type"));
        double[] p = resetsCoupon ? priceWith(s, user, course, null) : price(s, user, course, null);
        if (bought) {
            JsonObject summary = new JsonObject();
            JsonObject purchase = s.where("storePurchases", x -> Lists.text(x, "userId").equals(Lists.text(user, "id"))
                    && x.get("courseId").getAsInt() == courseId).get(0).getAsJsonObject();
            summary.addProperty("amount", String.valueOf(p[4]));
            summary.add("receiptDate", purchase.has("date") ? purchase.get("date") : d.get("publishedAt"));
            summary.addProperty("receiptUrl", "");
            o.add("paymentSummary", summary);
        } else {
            JsonObject price = new JsonObject();
            price.addProperty("isPreview", own ? NO : YES);
            price.addProperty("coursePrice", p[0]);
            price.addProperty("discount", p[1] + p[2]);
            price.addProperty("handlingCharges", p[3]);
            price.addProperty("totalPayableAmount", Math.round(p[4] * 100));
            price.addProperty("totalAmount", Math.round((p[0] - p[1]) * 100));
            price.add("tncUrl", d.get("tncUrl"));
            o.add("priceDetails", price);
        }
        o.add("alert", d.get("alert"));
        JsonArray free = new JsonArray();
        for (JsonElement e : s.where("courseContents", c -> c.get("courseId").getAsInt() == courseId
                && c.has("isFree") && c.get("isFree").getAsInt() == YES)) {
            free.add(contentFor(s, req, user, course, e.getAsJsonObject()));
        }
        o.add("freeContent", free);
        if (user == null && !coupons(s, course).isEmpty()) {
            JsonObject first = coupons(s, course).get(0).getAsJsonObject();
            JsonArray guestCoupons = new JsonArray();
            guestCoupons.add(couponModel(first, false, priceRows(price(s, null, course, first))));
            JsonObject submit = new JsonObject();
            submit.addProperty("text", "Sign up to buy");
            JsonObject guestLabel = new JsonObject();
            guestLabel.add("submitButton", submit);
            JsonObject guest = new JsonObject();
            guest.add("couponsList", guestCoupons);
            guest.add("label", guestLabel);
            o.add("priceDetailsForGuest", guest);
        }
        return o;
    }

    private static JsonArray upcomingLives(Store s, JsonObject user, JsonObject course) {
        int courseId = course.get("id").getAsInt();
        JsonArray classes = Lists.sort(s.where("courseLiveClasses", o -> o.get("courseId").getAsInt() == courseId),
                "startsInMinutes", false);
        boolean own = isOwn(s, user, course);
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonElement e : classes) {
            JsonObject c = e.getAsJsonObject();
            JsonObject live = new JsonObject();
            live.add("id", c.get("id"));
            live.add("title", c.get("title"));
            live.addProperty("scheduleTime", now + c.get("startsInMinutes").getAsLong() * 60_000L);
            JsonArray names = new JsonArray();
            names.add(course.get("name"));
            live.add("coursesList", names);
            JsonObject meta = new JsonObject();
            meta.addProperty("canEdit", own ? YES : NO);
            live.add("metadata", meta);
            JsonObject deeplink = new JsonObject();
            deeplink.addProperty("screen", "LIVE_CLASS");
            deeplink.addProperty("paramOne", Lists.text(c, c.has("liveSessionId") ? "liveSessionId" : "id"));
            deeplink.addProperty("paramThree", "The class starts at its scheduled time");
            JsonObject cta = new JsonObject();
            cta.addProperty("text", own ? "GO LIVE" : "JOIN NOW");
            cta.add("deeplink", deeplink);
            JsonObject card = new JsonObject();
            card.add("cta", cta);
            card.addProperty("isAgora", YES);
            live.add("liveCard", card);
            out.add(live);
        }
        return out;
    }

    // ---- content ----

    private static JsonArray children(Store s, int courseId, int folderId) {
        return s.where("courseContents", c -> c.get("courseId").getAsInt() == courseId && c.get("parentId").getAsInt() == folderId);
    }

    private static JsonArray descendants(Store s, int courseId, int folderId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : children(s, courseId, folderId)) {
            out.add(e);
            JsonObject c = e.getAsJsonObject();
            if (c.get("type").getAsInt() == FOLDER) {
                out.addAll(descendants(s, courseId, c.get("id").getAsInt()));
            }
        }
        return out;
    }

    private static int countOfType(Store s, int courseId, int type) {
        return s.where("courseContents", c -> c.get("courseId").getAsInt() == courseId && c.get("type").getAsInt() == type).size();
    }

    /** An item as the user sees it: locked unless free or the course is the user's; folders with their counts. */
    private static JsonObject contentFor(Store s, Request req, JsonObject user, JsonObject course, JsonObject item) {
        JsonObject c = item.deepCopy();
        int type = c.get("type").getAsInt();
        boolean free = c.has("isFree") && c.get("isFree").getAsInt() == YES;
        c.addProperty("locked", free || unlocked(s, user, course) ? NO : YES);
        c.addProperty("courseId", course.get("id").getAsInt());
        if (type == FOLDER) {
            JsonArray all = descendants(s, course.get("id").getAsInt(), c.get("id").getAsInt());
            int[] counts = new int[5];
            for (JsonElement e : all) {
                counts[e.getAsJsonObject().get("type").getAsInt()]++;
            }
            JsonObject resources = new JsonObject();
            resources.addProperty("videos", counts[VIDEO]);
            resources.addProperty("files", counts[DOCUMENT]);
            resources.addProperty("tests", counts[TEST]);
            c.add("contentFolderResourceModel", resources);
        } else if (type == VIDEO && !c.has("url")) {
            c.addProperty("url", mediaUrl(req, c.get("id").getAsInt()));
        }
        return c;
    }

    private static JsonArray pendingUpdates(Store s, JsonObject user, JsonObject course) {
        Set<String> accepted = new HashSet<>();
        for (JsonElement e : s.where("acceptedUpdates", "userId", Lists.text(user, "id"))) {
            accepted.add(Lists.text(e.getAsJsonObject(), "updateId"));
        }
        return s.where("courseContentUpdates", u -> Lists.text(u, "courseId").equals(Lists.text(course, "id"))
                && !accepted.contains(Lists.text(u, "id")));
    }

    /** The url an offline download of content {@code id} fetches, on the host the app called. */
    private static String mediaUrl(Request req, int id) {
        String host = req.header("Host");
        return "http://" + (host == null ? StubServer.HOST + ":" + StubServer.DEFAULT_PORT : host) + "/v1/media/" + id + ".m3u8";
    }

    // ---- small helpers ----

    private static int count(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int intOf(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : NO;
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String rupees(double v) {
        return String.format(Locale.ROOT, "₹%.2f", v);
    }
}

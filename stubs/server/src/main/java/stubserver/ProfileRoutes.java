// Stand-in for the app's backend (a test and demo server on loopback only): the user-profile area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A user's profile and its tabs: info sections (name/about edits, parents), batches (join by code,
 * add, activate/deactivate, remove), bought courses, test performance and assignments, the last two
 * filtered by date, batch, course and test type.
 *
 * <p>Who may see a profile: its user, a tutor of the same organisation, and a parent for their ward.
 * A profile's {@code metaData.type} is the role as a number: 1 student, 2 parent, 3 tutor.
 */
public final class ProfileRoutes implements Routes {
    static final int TAB_BATCHES = 2;

    @Override
    public String seedResource() {
        return "/seed-profile.json";
    }

    @Override
    public void register(Router r, Store s) {
        r.get("/v1/profile/{userId}", req -> {
            JsonObject user = viewable(req, s);
            JsonObject out = new JsonObject();
            out.add("metaData", metaData(user));
            JsonArray tabs = new JsonArray();
            for (JsonElement t : s.where("profileTabs", "forType", text(user, "type"))) {
                JsonObject tab = t.getAsJsonObject();
                tab.remove("forType");
                tabs.add(tab);
            }
            out.add("tabs", tabs);
            return Response.ok(out);
        });

        r.get("/v1/profile/{userId}/info", req -> {
            JsonObject user = viewable(req, s);
            JsonObject data = new JsonObject();
            data.add("responseData", infoSections(req, s, user));
            return Response.ok(data);
        });

        r.patch("/v1/profile/me", req -> {
            JsonObject changes = new JsonObject();
            for (String field : new String[]{"name", "about"}) {
                String v = req.bodyString(field, null);
                if (v != null && !v.isBlank()) {
                    changes.addProperty(field, v.trim());
                }
            }
            if (changes.size() == 0) {
                throw HttpError.badRequest("name or about is required");
            }
            s.update("users", "id", String.valueOf(req.userId()), changes);
            return Response.ok(new JsonObject(), "Profile updated");
        });

        r.post("/v1/profile/students/{studentId}/parents", req -> {
            int studentId = req.paramInt("studentId");
            requireEditor(req, s, studentId);
            JsonObject link = new JsonObject();
            link.addProperty("studentId", studentId);
            link.addProperty("name", req.bodyRequired("name"));
            link.addProperty("mobile", req.bodyRequired("mobile"));
            JsonObject parent = s.find("users", "mobile", req.bodyRequired("mobile"));
            if (parent != null) {
                link.add("parentUserId", parent.get("id"));
            }
            return Response.ok(s.add("profileParents", link), "Parent added");
        });

        r.put("/v1/profile/students/{studentId}/parents/{parentId}", req -> {
            requireEditor(req, s, req.paramInt("studentId"));
            JsonObject link = parentLink(req, s);
            JsonObject changes = new JsonObject();
            changes.addProperty("name", req.bodyString("name", text(link, "name")));
            changes.addProperty("mobile", req.bodyString("mobile", text(link, "mobile")));
            return Response.ok(s.update("profileParents", "id", text(link, "id"), changes), "Parent updated");
        });

        r.delete("/v1/profile/students/{studentId}/parents/{parentId}", req -> {
            requireEditor(req, s, req.paramInt("studentId"));
            JsonObject link = parentLink(req, s);
            s.remove("profileParents", "id", text(link, "id"));
            return Response.ok(new JsonObject(), "Parent removed");
        });

        r.get("/v1/profile/{userId}/batches", req -> {
            JsonObject user = viewable(req, s);
            JsonObject viewer = req.requireUser();
            JsonArray out = new JsonArray();
            for (JsonElement m : s.where("profileBatchStudents", "studentId", text(user, "id"))) {
                JsonObject membership = m.getAsJsonObject();
                JsonObject batch = s.find("profileBatches", "batchId", text(membership, "batchId"));
                if (batch == null) {
                    continue;
                }
                JsonObject row = batch.deepCopy();
                row.remove("tutorId");
                row.add("isActive", membership.get("isActive"));
                boolean owner = text(batch, "tutorId").equals(text(viewer, "id"));
                row.addProperty("hasPermission", owner ? 1 : 0);
                JsonObject attendance = new JsonObject();
                attendance.add("classesAttended", membership.get("classesAttended"));
                attendance.add("totalClasses", membership.get("totalClasses"));
                row.add("attendace", attendance);
                out.add(row);
            }
            return Response.ok(out);
        });

        r.get("/v1/profile/{userId}/addable-batches", req -> {
            JsonObject user = viewable(req, s);
            JsonObject tutor = requireTutor(req);
            Set<String> joined = new HashSet<>();
            for (JsonElement m : s.where("profileBatchStudents", "studentId", text(user, "id"))) {
                joined.add(text(m.getAsJsonObject(), "batchId"));
            }
            JsonArray out = new JsonArray();
            for (JsonElement b : s.where("profileBatches", "tutorId", text(tutor, "id"))) {
                JsonObject batch = b.getAsJsonObject();
                if (!joined.contains(text(batch, "batchId"))) {
                    JsonObject row = new JsonObject();
                    row.add("batchId", batch.get("batchId"));
                    row.add("batchCode", batch.get("batchCode"));
                    row.add("name", batch.get("name"));
                    out.add(row);
                }
            }
            return Response.ok(out);
        });

        // A student asks to join by code: the request waits, inactive, until the tutor makes it active.
        r.post("/v1/profile/batches/join", req -> {
            JsonObject viewer = req.requireUser();
            String code = req.bodyRequired("batchCode").trim();
            int studentId = req.bodyInt("studentId", req.userId());
            if (studentId != req.userId() && !"TUTOR".equals(text(viewer, "type"))) {
                throw HttpError.forbidden("You can only join a batch yourself");
            }
            JsonObject batch = null;
            for (JsonElement b : s.list("profileBatches")) {
                if (text(b.getAsJsonObject(), "batchCode").equalsIgnoreCase(code)) {
                    batch = b.getAsJsonObject();
                }
            }
            if (batch == null) {
                throw HttpError.notFound("No batch found with code " + code);
            }
            synchronized (s) {
                if (membership(s, text(batch, "batchId"), studentId) != null) {
                    throw HttpError.badRequest("You have already joined " + text(batch, "name"));
                }
                s.add("profileBatchStudents", newMembership(batch, studentId, 0));
            }
            return Response.ok(new JsonObject(), "Request to join " + text(batch, "name") + " sent");
        });

        r.post("/v1/profile/batches/students", req -> {
            JsonObject tutor = requireTutor(req);
            String mobile = req.bodyRequired("mobile");
            JsonObject student = s.find("users", "mobile", mobile);
            if (student == null || !"STUDENT".equals(text(student, "type"))) {
                throw HttpError.notFound("No student with mobile " + mobile);
            }
            JsonElement ids = req.body().get("batchIds");
            JsonArray batchIds = ids == null ? new JsonArray() : ids.isJsonArray() ? ids.getAsJsonArray() : asArray(ids);
            if (batchIds.size() == 0) {
                throw HttpError.badRequest("batchIds is required");
            }
            int added = 0;
            synchronized (s) {
                for (JsonElement id : batchIds) {
                    JsonObject batch = s.find("profileBatches", "batchId", id.getAsString());
                    if (batch == null || !text(batch, "tutorId").equals(text(tutor, "id"))) {
                        throw HttpError.notFound("Batch " + id.getAsString() + " not found");
                    }
                    int studentId = student.get("id").getAsInt();
                    if (membership(s, id.getAsString(), studentId) == null) {
                        s.add("profileBatchStudents", newMembership(batch, studentId, 1));
                        added++;
                    }
                }
            }
            return Response.ok(new JsonObject(), "Added to " + added + " batch(es)");
        });

        r.patch("/v1/profile/batches/{batchCode}/students/{studentId}", req -> {
            JsonObject m = ownedMembership(req, s);
            JsonObject changes = new JsonObject();
            changes.addProperty("isActive", req.bodyInt("isActive", 1) == 1 ? 1 : 0);
            s.update("profileBatchStudents", "id", text(m, "id"), changes);
            return Response.ok(new JsonObject(), "Status updated");
        });

        r.delete("/v1/profile/batches/{batchCode}/students/{studentId}", req -> {
            JsonObject m = ownedMembership(req, s);
            s.remove("profileBatchStudents", "id", text(m, "id"));
            return Response.ok(new JsonObject(), "Removed from batch");
        });

        r.get("/v1/profile/{userId}/courses", req -> {
            JsonObject user = viewable(req, s);
            boolean parent = "PARENT".equals(text(req.requireUser(), "type"));
            JsonArray courses = new JsonArray();
            for (JsonElement p : s.where("profilePurchases", "userId", text(user, "id"))) {
                JsonObject purchase = p.getAsJsonObject();
                JsonObject course = s.find("profileCourses", text(purchase, "courseId"));
                if (course == null) {
                    continue;
                }
                course.add("buyDate", purchase.get("buyDate"));
                course.add("expiresAt", purchase.get("expiresAt"));
                course.add("receiptUrl", purchase.get("receiptUrl"));
                course.addProperty("hasPermission", parent ? 0 : 1);
                courses.add(course);
            }
            JsonObject responseData = new JsonObject();
            responseData.add("courses", courses);
            JsonObject data = new JsonObject();
            data.add("responseData", responseData);
            return Response.ok(data);
        });

        // Sub-tab 1 lists batch tests, 2 course tests.
        r.get("/v1/profile/{userId}/performance", req -> {
            JsonObject user = viewable(req, s);
            int subTab = req.queryInt("subTabId", 1);
            JsonArray tests = filtered(req, s.where("profileTests", "userId", text(user, "id")), "startTime");
            JsonArray page = new JsonArray();
            for (JsonElement t : tests) {
                boolean batchTest = t.getAsJsonObject().has("batchId");
                if (batchTest == (subTab == 1)) {
                    page.add(t);
                }
            }
            JsonObject data = new JsonObject();
            data.add("performanceData", Lists.sort(page, "startTime", true));
            return Response.ok(data);
        });

        r.get("/v1/profile/{userId}/assignments", req -> {
            JsonObject user = viewable(req, s);
            JsonArray list = filtered(req, s.where("profileAssignments", "userId", text(user, "id")), "submissionDate");
            String status = req.query("status", null);
            if (status != null) {
                list = Lists.filter(list, "statusId", List.of(status));
            }
            return Response.ok(Lists.sort(list, "submissionDate", true));
        });

        // Unpaid instalments whose due date has passed are due; later ones are upcoming.
        r.get("/v1/profile/{userId}/payments", req -> {
            JsonObject user = viewable(req, s);
            String today = LocalDate.now().toString();
            JsonArray due = new JsonArray();
            JsonArray upcoming = new JsonArray();
            JsonArray paid = new JsonArray();
            double total = 0;
            double paidAmount = 0;
            double dueAmount = 0;
            for (JsonElement e : Lists.sort(s.where("profileFeeInstalments", "studentId", text(user, "id")), "dueDate", false)) {
                JsonObject tx = e.getAsJsonObject();
                JsonObject student = new JsonObject();
                student.add("studentId", user.get("id"));
                student.add("name", user.get("name"));
                tx.add("student", student);
                double amount = amount(tx);
                total += amount;
                if ("1".equals(text(tx, "isPaid"))) {
                    paidAmount += amount;
                    paid.add(tx);
                } else if (text(tx, "dueDate").substring(0, 10).compareTo(today) < 0) {
                    dueAmount += amount;
                    due.add(tx);
                } else {
                    upcoming.add(tx);
                }
            }
            JsonObject summary = new JsonObject();
            summary.addProperty("totalAmount", total);
            summary.addProperty("paidAmount", paidAmount);
            summary.addProperty("dueAmount", dueAmount);
            JsonObject instalments = new JsonObject();
            instalments.add("dueInstalments", due);
            instalments.add("upcomingInstalments", upcoming);
            instalments.add("paidInstalments", paid);
            JsonObject responseData = new JsonObject();
            responseData.add("summary", summary);
            responseData.add("instalmentData", instalments);
            JsonObject data = new JsonObject();
            data.add("responseData", responseData);
            return Response.ok(data);
        });

        r.post("/v1/profile/fees/{userFeeId}/instalments/{transactionId}/reminders", req -> {
            requireTutor(req);
            JsonObject tx = unpaidActive(req, s);
            JsonObject reminder = new JsonObject();
            reminder.add("transactionId", tx.get("id"));
            reminder.add("studentId", tx.get("studentId"));
            reminder.addProperty("source", req.bodyString("source", ""));
            s.add("profileFeeReminders", reminder);
            return Response.ok(new JsonObject(), "Reminder sent");
        });

        r.post("/v1/profile/fees/instalments/{transactionId}/ezcred", req -> {
            JsonObject tx = unpaidActive(req, s);
            if (!"1".equals(text(tx, "ezEMIActive"))) {
                throw HttpError.badRequest("EzCred is not offered for this instalment");
            }
            JsonObject application = new JsonObject();
            application.add("transactionId", tx.get("id"));
            application.addProperty("userId", req.userId());
            application.addProperty("status", "STARTED");
            return Response.ok(s.add("profileEzCredApplications", application), "EzCred application started");
        });

        r.get("/v1/profile/files/{documentId}", req -> {
            JsonObject doc = s.find("profileDocuments", req.param("documentId"));
            if (doc == null) {
                throw HttpError.notFound("File not found");
            }
            return Response.raw(200, doc);
        });
    }

    /** The profile's user, when the signed-in user may see it; 403/404 otherwise. */
    private static JsonObject viewable(Request req, Store s) {
        JsonObject viewer = req.requireUser();
        JsonObject user = s.find("users", req.param("userId"));
        if (user == null) {
            throw HttpError.notFound("User not found");
        }
        String viewerId = text(viewer, "id");
        String userId = text(user, "id");
        boolean allowed = viewerId.equals(userId)
                || "TUTOR".equals(text(viewer, "type")) && text(viewer, "orgId").equals(text(user, "orgId"))
                || "PARENT".equals(text(viewer, "type")) && isParentOf(s, viewerId, userId);
        if (!allowed) {
            throw HttpError.forbidden("You cannot see this profile");
        }
        return user;
    }

    private static boolean isParentOf(Store s, String parentUserId, String studentId) {
        return s.where("profileParents", p -> parentUserId.equals(text(p, "parentUserId"))
                && studentId.equals(text(p, "studentId"))).size() > 0;
    }

    /** Changes to a student's parents: the student themself or a tutor. */
    private static void requireEditor(Request req, Store s, int studentId) {
        JsonObject viewer = req.requireUser();
        if (req.userId() != studentId && !"TUTOR".equals(text(viewer, "type"))) {
            throw HttpError.forbidden("You cannot change this student's parents");
        }
        if (s.find("users", String.valueOf(studentId)) == null) {
            throw HttpError.notFound("Student not found");
        }
    }

    private static JsonObject parentLink(Request req, Store s) {
        JsonObject link = s.find("profileParents", req.param("parentId"));
        if (link == null || !req.param("studentId").equals(text(link, "studentId"))) {
            throw HttpError.notFound("Parent not found");
        }
        return link;
    }

    private static JsonObject requireTutor(Request req) {
        JsonObject viewer = req.requireUser();
        if (!"TUTOR".equals(text(viewer, "type"))) {
            throw HttpError.forbidden("Only a tutor can do this");
        }
        return viewer;
    }

    private static JsonObject metaData(JsonObject user) {
        JsonObject m = new JsonObject();
        m.add("userId", user.get("id"));
        m.add("name", user.get("name"));
        m.add("mobile", user.get("mobile"));
        String type = text(user, "type");
        m.addProperty("type", "STUDENT".equals(type) ? 1 : "PARENT".equals(type) ? 2 : 3);
        if ("STUDENT".equals(type)) {
            m.add("studentId", user.get("id"));
        }
        return m;
    }

    private static JsonArray infoSections(Request req, Store s, JsonObject user) {
        JsonObject viewer = req.requireUser();
        String userId = text(user, "id");
        boolean canEdit = text(viewer, "id").equals(userId) || "TUTOR".equals(text(viewer, "type"));
        JsonArray sections = new JsonArray();

        JsonArray basic = new JsonArray();
        basic.add(item(1, "Name", text(user, "name"), "TEXT", canEdit));
        basic.add(item(2, "About", text(user, "about"), "TEXT", canEdit));
        basic.add(item(3, "Email", text(user, "email"), "EMAIL", false));
        basic.add(item(4, "Mobile", text(user, "mobile"), "MOBILE", false));
        sections.add(section(1, "Basic Info", canEdit, basic, null));

        switch (text(user, "type")) {
            case "STUDENT": {
                JsonArray parents = new JsonArray();
                for (JsonElement p : s.where("profileParents", "studentId", userId)) {
                    JsonObject link = p.getAsJsonObject();
                    JsonObject parent = item(link.has("parentUserId") ? link.get("parentUserId").getAsInt() : 0,
                            text(link, "name"), text(link, "mobile"), "PARENT", false);
                    parent.add("parentId", link.get("id"));
                    parents.add(parent);
                }
                sections.add(section(2, "Parents", false, parents, "Add Parent"));
                JsonArray docs = new JsonArray();
                for (JsonElement d : s.where("profileDocuments", "userId", userId)) {
                    JsonObject doc = d.getAsJsonObject();
                    String url = "http://" + req.header("Host") + "/v1/profile/files/" + text(doc, "id");
                    docs.add(item(doc.get("id").getAsInt(), text(doc, "name"), url, "FILE", false));
                }
                sections.add(section(3, "Documents", false, docs, null));
                break;
            }
            case "TUTOR": {
                Set<String> students = new HashSet<>();
                for (JsonElement b : s.where("profileBatches", "tutorId", userId)) {
                    for (JsonElement m : s.where("profileBatchStudents", "batchId", text(b.getAsJsonObject(), "batchId"))) {
                        students.add(text(m.getAsJsonObject(), "studentId"));
                    }
                }
                sections.add(section(2, "My Students", false, users(s, students), null));
                break;
            }
            default: {
                Set<String> wards = new HashSet<>();
                for (JsonElement p : s.where("profileParents", "parentUserId", userId)) {
                    wards.add(text(p.getAsJsonObject(), "studentId"));
                }
                sections.add(section(2, "My Ward", false, users(s, wards), null));
            }
        }
        return sections;
    }

    private static JsonArray users(Store s, Set<String> ids) {
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject u = s.find("users", id);
            if (u != null) {
                out.add(item(u.get("id").getAsInt(), text(u, "name"), null, "USER", false));
            }
        }
        return out;
    }

    private static JsonObject section(int id, String name, boolean editable, JsonArray items, String footer) {
        JsonObject o = new JsonObject();
        o.addProperty("sectionId", id);
        o.addProperty("sectionName", name);
        o.addProperty("isValueEditable", editable ? 1 : 0);
        o.add("subSections", items);
        if (footer != null) {
            JsonObject f = new JsonObject();
            f.addProperty("title", footer);
            o.add("sectionFooter", f);
        }
        return o;
    }

    private static JsonObject item(int id, String name, String value, String type, boolean editable) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("subSectionName", name);
        o.addProperty("value", value);
        o.addProperty("type", type);
        o.addProperty("isValueEditable", editable ? 1 : 0);
        return o;
    }

    private static JsonObject newMembership(JsonObject batch, int studentId, int active) {
        JsonObject m = new JsonObject();
        m.add("batchId", batch.get("batchId"));
        m.addProperty("studentId", studentId);
        m.addProperty("isActive", active);
        m.addProperty("classesAttended", 0);
        m.addProperty("totalClasses", 0);
        return m;
    }

    private static JsonObject membership(Store s, String batchId, int studentId) {
        JsonArray found = s.where("profileBatchStudents", m -> batchId.equals(text(m, "batchId"))
                && String.valueOf(studentId).equals(text(m, "studentId")));
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** A student's place in one of the signed-in tutor's batches. */
    private static JsonObject ownedMembership(Request req, Store s) {
        JsonObject tutor = requireTutor(req);
        JsonObject batch = null;
        for (JsonElement b : s.where("profileBatches", "tutorId", text(tutor, "id"))) {
            if (text(b.getAsJsonObject(), "batchCode").equalsIgnoreCase(req.param("batchCode"))) {
                batch = b.getAsJsonObject();
            }
        }
        JsonObject m = batch == null ? null : membership(s, text(batch, "batchId"), req.paramInt("studentId"));
        if (m == null) {
            throw HttpError.notFound("Student is not in this batch");
        }
        return m;
    }

    /**
     * The filters shared by performance and assignments: batchIds, courseIds, testTypes (any of), and
     * startDate/endDate (yyyy-MM-dd, both days included) on {@code dateField}.
     */
    private static JsonArray filtered(Request req, JsonArray items, String dateField) {
        JsonArray out = items;
        if (!req.queryAll("batchIds").isEmpty() || !req.queryAll("courseIds").isEmpty()) {
            List<String> batches = req.queryAll("batchIds");
            List<String> courses = req.queryAll("courseIds");
            JsonArray kept = new JsonArray();
            for (JsonElement e : out) {
                JsonObject o = e.getAsJsonObject();
                if (batches.contains(text(o, "batchId")) || courses.contains(text(o, "courseId"))) {
                    kept.add(o);
                }
            }
            out = kept;
        }
        if (!req.queryAll("testTypes").isEmpty()) {
            out = Lists.filter(out, "testType", req.queryAll("testTypes"));
        }
        String start = req.query("startDate", null);
        String end = req.query("endDate", null);
        JsonArray dated = new JsonArray();
        for (JsonElement e : out) {
            String day = text(e.getAsJsonObject(), dateField);
            day = day == null ? "" : day.substring(0, Math.min(10, day.length()));
            if ((start == null || day.compareTo(start) >= 0) && (end == null || day.compareTo(end) <= 0)) {
                dated.add(e);
            }
        }
        return dated;
    }

    /** The instalment named by the path, when it can still be paid. */
    private static JsonObject unpaidActive(Request req, Store s) {
        req.requireUser();
        JsonObject tx = s.find("profileFeeInstalments", req.param("transactionId"));
        if (tx == null || req.params().containsKey("userFeeId") && !req.param("userFeeId").equals(text(tx, "userFeeId"))) {
            throw HttpError.notFound("Instalment not found");
        }
        if ("1".equals(text(tx, "isPaid")) || !"1".equals(text(tx, "isActive"))) {
            throw HttpError.badRequest("This instalment is not open for payment");
        }
        return tx;
    }

    /** An instalment's amount with its tax: exclusive tax is added on top. */
    private static double amount(JsonObject tx) {
        double base = tx.get("discountedAmount").getAsDouble();
        boolean exclusive = "EXCLUSIVE".equalsIgnoreCase(text(tx, "taxType"));
        return exclusive ? base + base * tx.get("taxValue").getAsDouble() / 100.0 : base;
    }

    private static JsonArray asArray(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static String text(JsonObject o, String field) {
        String v = Lists.text(o, field);
        return v == null ? "" : v;
    }
}

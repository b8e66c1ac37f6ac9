// Stand-in for the app's backend (a test and demo server on loopback only): the tutor area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * The tutor's side: the batches a tutor owns or co-owns (paged, searched, sorted), a batch's details,
 * students and practice tests, the classes of a batch on a day with their attendance state (paged,
 * searched, filtered to the tutor's own classes), practice-test question papers (create and edit with
 * their attachments), and the fee screens' EzCredit schemes and batch list.
 */
public final class TutorRoutes implements Routes {
    static final int MAX_ATTACHMENTS = 10;

    @Override
    public String seedResource() {
        return "/seed-tutor.json";
    }

    @Override
    public void register(Router r, Store s) {
        r.get("/v1/tutor/batches", req -> {
            JsonObject tutor = requireTutor(req);
            JsonArray mine = tutorBatches(s, tutor);
            int type = req.queryInt("type", 0);
            if (type != 0) {
                mine = Lists.filter(mine, "type", List.of(String.valueOf(type)));
            }
            JsonArray found = Lists.search(mine, req.query("search", ""), "name", "batchCode", "labelDesc");
            String sortBy = req.query("sortBy", "createdAt");
            found = "batchName".equals(sortBy) ? Lists.sort(found, "name", false)
                    : Lists.sort(found, "createdDate", true);
            JsonArray page = Lists.page(found, req.queryInt("offset", 0), req.queryInt("limit", 10));
            JsonArray list = new JsonArray();
            for (JsonElement e : page) {
                list.add(listItem(s, e.getAsJsonObject()));
            }
            JsonObject plan = s.find("tutorPlans", "userId", String.valueOf(tutor.get("id").getAsInt()));
            int owned = Lists.filter(mine, "ownerId", List.of(tutor.get("id").getAsString())).size();
            boolean pro = plan != null && plan.has("isPro") && plan.get("isPro").getAsInt() == 1;
            int limit = plan != null && plan.has("freeBatchLimit") ? plan.get("freeBatchLimit").getAsInt() : 0;
            JsonObject data = new JsonObject();
            data.addProperty("totalBatchesCount", found.size());
            data.add("batchList", list);
            data.addProperty("canCreateMoreBatches", pro || owned < limit);
            data.addProperty("helpVideosEnabled", plan == null || !plan.has("helpVideosEnabled")
                    || plan.get("helpVideosEnabled").getAsInt() == 1);
            data.add("helpVideos", s.where("tutorHelpVideos", "screen", "BATCHES"));
            return Response.ok(data);
        });

        r.get("/v1/tutor/batches/{batchCode}", req -> {
            JsonObject tutor = requireTutor(req);
            return Response.ok(details(s, tutor, batchByCode(s, tutor, req.param("batchCode"))));
        });

        r.get("/v1/tutor/batches/{batchCode}/students", req -> {
            JsonObject batch = batchByCode(s, requireTutor(req), req.param("batchCode"));
            JsonArray out = new JsonArray();
            for (JsonElement e : activeStudents(s, batch.get("batchId").getAsInt())) {
                out.add(student(e.getAsJsonObject()));
            }
            return Response.ok(out);
        });

        r.get("/v1/tutor/batches/{batchId}/timings", req -> timings(s, req));

        r.get("/v1/tutor/batches/{batchCode}/tests", req -> {
            JsonObject batch = batchByCode(s, requireTutor(req), req.param("batchCode"));
            return Response.ok(Lists.sort(s.where("tutorPracticeTests", "batchCode",
                    batch.get("batchCode").getAsString()), "id", true));
        });

        r.post("/v1/tutor/batches/{batchCode}/tests", req -> {
            JsonObject batch = batchByCode(s, requireTutor(req), req.param("batchCode"));
            JsonObject test = questionPaper(req.body());
            synchronized (s) {
                String name = req.bodyString("name", "");
                if (name.isBlank()) {
                    name = "Practice test " + (s.where("tutorPracticeTests", "batchCode",
                            batch.get("batchCode").getAsString()).size() + 1);
                }
                test.addProperty("name", name);
                test.addProperty("batchCode", batch.get("batchCode").getAsString());
                return Response.ok(s.add("tutorPracticeTests", test), "Practice test created");
            }
        });

        r.put("/v1/tutor/tests/{testId}", req -> {
            JsonObject tutor = requireTutor(req);
            synchronized (s) {
                JsonObject old = s.find("tutorPracticeTests", req.param("testId"));
                if (old == null) {
                    throw HttpError.notFound("Test not found");
                }
                batchByCode(s, tutor, old.get("batchCode").getAsString());
                JsonObject changes = questionPaper(req.body());
                String name = req.bodyString("name", "");
                if (!name.isBlank()) {
                    changes.addProperty("name", name);
                }
                return Response.ok(s.update("tutorPracticeTests", "id", req.param("testId"), changes),
                        "Practice test updated");
            }
        });

        r.get("/v1/tutor/fees/ezcredit/schemes", req -> {
            JsonObject tutor = requireTutor(req);
            return Response.ok(s.where("tutorEzCreditSchemes", "orgId", tutor.get("orgId").getAsString()));
        });

        r.get("/v1/tutor/fees/batches", req -> {
            JsonObject tutor = requireTutor(req);
            JsonArray out = new JsonArray();
            for (JsonElement e : Lists.sort(tutorBatches(s, tutor), "name", false)) {
                out.add(details(s, tutor, e.getAsJsonObject()));
            }
            return Response.ok(out);
        });
    }

    /** The classes of a batch on one day, with their attendance state. */
    private static Response timings(Store s, Request req) {
        JsonObject tutor = requireTutor(req);
        JsonObject batch = null;
        for (JsonElement e : tutorBatches(s, tutor)) {
            if (e.getAsJsonObject().get("batchId").getAsString().equals(req.param("batchId"))) {
                batch = e.getAsJsonObject();
            }
        }
        if (batch == null) {
            throw HttpError.notFound("Batch not found");
        }
        LocalDate day;
        try {
            day = LocalDate.parse(req.query("date", LocalDate.now().toString()));
        } catch (DateTimeParseException ex) {
            throw HttpError.badRequest("date must be yyyy-MM-dd");
        }
        int batchId = batch.get("batchId").getAsInt();
        int me = tutor.get("id").getAsInt();
        boolean mineOnly = "1".equals(req.query("tutorFilter", "0"));
        boolean mayMark = me == batch.get("ownerId").getAsInt() || coownerAttendance(batch, me);

        int studentsThen = 0;
        for (JsonElement e : activeStudents(s, batchId)) {
            String joined = Lists.text(e.getAsJsonObject(), "joinedDate");
            if (joined == null || !LocalDate.parse(joined).isAfter(day)) {
                studentsThen++;
            }
        }
        LocalDate created = LocalDate.parse(batch.get("createdDate").getAsString().substring(0, 10));
        JsonArray classes = new JsonArray();
        if (!day.isBefore(created)) {
            String weekday = String.valueOf(day.getDayOfWeek().getValue());
            JsonArray scheduled = Lists.filter(s.where("tutorBatchClasses", "batchId", String.valueOf(batchId)),
                    "days", List.of(weekday));
            if (mineOnly) {
                scheduled = Lists.filter(scheduled, "facultyId", List.of(String.valueOf(me)));
            }
            scheduled = Lists.search(scheduled, req.query("search", ""), "subjectName", "facultyName");
            for (JsonElement e : Lists.sort(Lists.sort(scheduled, "id", false), "start", false)) {
                classes.add(timing(s, e.getAsJsonObject(), day, me, mayMark, studentsThen));
            }
        }
        TreeSet<String> marked = new TreeSet<>();
        for (JsonElement e : s.where("tutorAttendance", "batchId", String.valueOf(batchId))) {
            marked.add(e.getAsJsonObject().get("date").getAsString());
        }
        JsonArray markedDates = new JsonArray();
        marked.forEach(markedDates::add);

        JsonObject data = new JsonObject();
        data.add("selectedDates", markedDates);
        data.add("timings", Lists.page(classes, req.queryInt("offset", 0), req.queryInt("limit", 50)));
        data.addProperty("totalStudentCount", studentsThen);
        data.addProperty("totalStudentInBatch", activeStudents(s, batchId).size());
        return Response.ok(data);
    }

    private static JsonObject timing(Store s, JsonObject cls, LocalDate day, int me, boolean mayMark,
                                     int studentsThen) {
        JsonObject t = new JsonObject();
        t.addProperty("classId", cls.get("id").getAsInt());
        t.addProperty("subjectName", Lists.text(cls, "subjectName"));
        t.addProperty("facultyName", Lists.text(cls, "facultyName"));
        t.addProperty("facultyImageUrl", Lists.text(cls, "facultyImageUrl"));
        t.addProperty("start", cls.get("start").getAsString() + ":00");
        t.addProperty("end", cls.get("end").getAsString() + ":00");
        boolean own = cls.has("facultyId") && cls.get("facultyId").getAsInt() == me;
        t.addProperty("canTakeAttendance", mayMark || own ? 1 : 0);
        JsonObject record = null;
        for (JsonElement e : s.where("tutorAttendance", "classId", cls.get("id").getAsString())) {
            if (day.toString().equals(e.getAsJsonObject().get("date").getAsString())) {
                record = e.getAsJsonObject();
            }
        }
        t.addProperty("marked", record != null ? 1 : 0);
        t.addProperty("presentStudents", record != null ? record.getAsJsonArray("present").size() : 0);
        t.addProperty("totalStudents", studentsThen);
        return t;
    }

    /** The question-paper fields of a create or edit body, checked as the app's form checks them. */
    private static JsonObject questionPaper(JsonObject body) {
        int questions = intOf(body, "totalQuestions");
        double correct = doubleOf(body, "correctMarks");
        if (questions <= 0) {
            throw HttpError.badRequest("Please fill the number of questions");
        }
        if (correct == 0) {
            throw HttpError.badRequest("Marks per correct answer cannot be 0");
        }
        JsonArray attachments = body.has("attachments") && body.get("attachments").isJsonArray()
                ? body.getAsJsonArray("attachments") : new JsonArray();
        if (attachments.size() == 0) {
            throw HttpError.badRequest("Please select at lease one attachment.");
        }
        if (attachments.size() > MAX_ATTACHMENTS) {
            throw HttpError.badRequest("Maximum 10 files can be attached");
        }
        JsonArray files = new JsonArray();
        int images = 0;
        for (JsonElement e : attachments) {
            JsonObject a = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            String url = Lists.text(a, "url");
            if (url == null || url.isBlank()) {
                url = Lists.text(a, "localPath");
            }
            if (url == null || url.isBlank()) {
                throw HttpError.badRequest("An attachment has no file");
            }
            String lower = url.toLowerCase(Locale.ROOT);
            if (lower.matches(".*\\.(png|jpg|jpeg|gif|webp)$")) {
                images++;
            } else if (!lower.endsWith(".pdf")) {
                throw HttpError.badRequest("Only images or PDF files can be attached");
            }
            JsonObject f = new JsonObject();
            f.addProperty("url", url);
            f.addProperty("fileName", url.substring(url.lastIndexOf('/') + 1));
            files.add(f);
        }
        if (images != 0 && images != files.size()) {
            throw HttpError.badRequest("Only similar file type is allowed. Please try and upload images instead.");
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalQuestions", questions);
        out.addProperty("correctMarks", correct);
        out.addProperty("incorrectMarks", Math.abs(doubleOf(body, "incorrectMarks")));
        out.addProperty("maxMarks", questions * correct);
        out.add("attachments", files);
        return out;
    }

    private static int intOf(JsonObject o, String field) {
        try {
            return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
        } catch (RuntimeException e) {
            throw HttpError.badRequest(field + " must be a number");
        }
    }

    private static double doubleOf(JsonObject o, String field) {
        try {
            return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsDouble() : 0;
        } catch (RuntimeException e) {
            throw HttpError.badRequest(field + " must be a number");
        }
    }

    private static JsonObject requireTutor(Request req) {
        JsonObject user = req.requireUser();
        if (!"TUTOR".equals(Lists.text(user, "type"))) {
            throw HttpError.forbidden("Only tutors can see batches");
        }
        return user;
    }

    /** The batches of the tutor's org that the tutor owns or co-owns. */
    private static JsonArray tutorBatches(Store s, JsonObject tutor) {
        String me = tutor.get("id").getAsString();
        String org = tutor.get("orgId").getAsString();
        return s.where("tutorBatches", b -> org.equals(Lists.text(b, "orgId"))
                && (me.equals(Lists.text(b, "ownerId")) || coowner(b, Integer.parseInt(me)) != null));
    }

    private static JsonObject batchByCode(Store s, JsonObject tutor, String code) {
        for (JsonElement e : tutorBatches(s, tutor)) {
            if (e.getAsJsonObject().get("batchCode").getAsString().equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        throw HttpError.notFound("Batch not found");
    }

    private static JsonObject coowner(JsonObject batch, int userId) {
        if (batch.has("coowners")) {
            for (JsonElement e : batch.getAsJsonArray("coowners")) {
                if (e.getAsJsonObject().get("userId").getAsInt() == userId) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean coownerAttendance(JsonObject batch, int userId) {
        JsonObject c = coowner(batch, userId);
        return c != null && c.has("attendancePermission") && c.get("attendancePermission").getAsInt() == 1;
    }

    private static JsonArray activeStudents(Store s, int batchId) {
        return Lists.filter(s.where("tutorBatchStudents", "batchId", String.valueOf(batchId)), "status",
                List.of("ACTIVE"));
    }

    private static JsonObject student(JsonObject member) {
        JsonObject o = new JsonObject();
        o.addProperty("studentId", member.get("studentId").getAsInt());
        o.addProperty("name", Lists.text(member, "name"));
        o.addProperty("imageUrl", Lists.text(member, "imageUrl"));
        return o;
    }

    /** A row of the batches list: name, label, the first three students and the counts. */
    private static JsonObject listItem(Store s, JsonObject batch) {
        int batchId = batch.get("batchId").getAsInt();
        JsonArray active = activeStudents(s, batchId);
        JsonArray students = new JsonArray();
        for (JsonElement e : Lists.page(active, 0, 3)) {
            students.add(student(e.getAsJsonObject()));
        }
        JsonObject o = new JsonObject();
        o.addProperty("batchId", batchId);
        o.addProperty("batchCode", batch.get("batchCode").getAsString());
        o.addProperty("name", Lists.text(batch, "name"));
        o.addProperty("labelDesc", Lists.text(batch, "labelDesc"));
        o.add("students", students);
        o.addProperty("currentStudentsCount", active.size());
        o.addProperty("requestedStudentsCount", Lists.filter(s.where("tutorBatchStudents", "batchId",
                String.valueOf(batchId)), "status", List.of("REQUESTED")).size());
        return o;
    }

    /** A batch as its details screen reads it, with the signed-in tutor's co-owner settings. */
    private static JsonObject details(Store s, JsonObject tutor, JsonObject batch) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"batchId", "batchCode", "name", "subjects", "courseName", "ownerId",
                "createdDate", "isActive", "type", "imageUrl"}) {
            if (batch.has(f)) {
                o.add(f, batch.get(f));
            }
        }
        JsonObject settings = new JsonObject();
        JsonObject c = coowner(batch, tutor.get("id").getAsInt());
        settings.addProperty("studentManagementPermission",
                c != null && c.has("studentManagementPermission") ? c.get("studentManagementPermission").getAsInt() : 0);
        settings.addProperty("attendancePermission",
                c != null && c.has("attendancePermission") ? c.get("attendancePermission").getAsInt() : 0);
        o.add("coownerSettings", settings);
        o.addProperty("studentsCount", activeStudents(s, batch.get("batchId").getAsInt()).size());
        return o;
    }
}

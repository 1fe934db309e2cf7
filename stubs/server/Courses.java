/*
 * Part of the replacement server (see StubServer): the Courses service. Sign-in and sign-out on the
 * shared sessions, the catalogue (courses, categories, chapters and lectures) from courses.json, and
 * per user, in memory: enrolments, lecture completion, course favourites; per course: reviews.
 * Requests that need a session and have none get {"authentication":"false"} where the app checks
 * the login, else a failure body the app reads as one.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Courses {
    static final String HOST = "http://www.courses.example";
    static final int PAGE = 20;
    static final int REVIEW_PAGE = 5;

    private static Map<String, Object> seed;
    private static List<Map<String, Object>> enrolments, progress, favorites, reviews;

    static void register() {
        seed();
        StubServer.route("/passport_api/login", Courses::login);
        StubServer.route("/passport_api/logout", Courses::logout);
        StubServer.route("/course_api/my_courses", Courses::myCourses);
        StubServer.route("/course_api/recommend_list", req -> list(req, true));
        StubServer.route("/course_api/list", req -> list(req, false));
        StubServer.route("/course_api/category", Courses::categories);
        StubServer.route("/course_api/course", Courses::course);
        StubServer.route("/course_api/curriculum", Courses::curriculum);
        StubServer.route("/course_api/progress", Courses::progress);
        StubServer.route("/course_api/favorite", Courses::favorite);
        StubServer.route("/course_api/free_learn", Courses::freeLearn);
        StubServer.route("/course_api/reviews", Courses::reviews);
        StubServer.route("/course_api/review", Courses::postReview);
        StubServer.route("/course_api/video", Courses::video);
        StubServer.route("/search_api/course", Courses::search);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> seed() {
        if (seed == null) {
            seed = (Map<String, Object>) StubServer.seed("courses.json");
            enrolments = (List<Map<String, Object>>) seed.get("enrolments");
            progress = (List<Map<String, Object>>) seed.get("progress");
            favorites = (List<Map<String, Object>>) seed.get("favorites");
            reviews = (List<Map<String, Object>>) seed.get("reviews");
            long now = System.currentTimeMillis() / 1000;
            for (Map<String, Object> r : reviews) r.put("created", now - ((Number) r.remove("age")).longValue());
        }
        return seed;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> courses() {
        return (List<Map<String, Object>>) seed().get("courses");
    }

    private static Map<String, Object> course(String id) {
        for (Map<String, Object> c : courses()) if (c.get("id").equals(id)) return c;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lectures(Map<String, Object> course) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Object ch : (List<Object>) course.get("chapters")) all.addAll((List<Map<String, Object>>) ((Map<String, Object>) ch).get("lectures"));
        return all;
    }

    private static boolean has(List<Map<String, Object>> rows, String uid, String courseId) {
        for (Map<String, Object> r : rows) if (r.get("uid").equals(uid) && r.get("course_id").equals(courseId)) return true;
        return false;
    }

    private static int ratio(String uid, String lectureId) {
        for (Map<String, Object> p : progress) if (p.get("uid").equals(uid) && p.get("lecture_id").equals(lectureId)) return ((Number) p.get("ratio")).intValue();
        return 0;
    }

    /** Index (0-based) of the user's first unfinished lecture, or -1 when all are done. */
    private static int next(String uid, List<Map<String, Object>> lectures) {
        for (int i = 0; i < lectures.size(); i++) if (ratio(uid, (String) lectures.get(i).get("id")) < 100) return i;
        return -1;
    }

    private static String avgRating(String courseId) {
        double sum = 0;
        int n = 0;
        for (Map<String, Object> r : reviews) {
            if (r.get("course_id").equals(courseId)) {
                sum += Double.parseDouble((String) r.get("rating"));
                n++;
            }
        }
        return String.format(Locale.US, "%.1f", n == 0 ? 0 : sum / n);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> item(Map<String, Object> c) {
        Map<String, Object> t = (Map<String, Object>) ((Map<String, Object>) seed().get("teachers")).get(c.get("teacher"));
        int subscribers = ((Number) c.get("num_subscribers")).intValue();
        for (Map<String, Object> e : enrolments) if (e.get("course_id").equals(c.get("id"))) subscribers++;
        return Json.obj("id", c.get("id"), "title", c.get("title"), "price", c.get("price"), "avg_rating", avgRating((String) c.get("id")),
                "num_subscribers", String.valueOf(subscribers), "ongoing", String.valueOf(c.get("ongoing")),
                "images", Json.obj("img_480x270", HOST + "/files/courses/cover" + c.get("category_id") + ".png"),
                "owner", Json.obj("user_name", t.get("user_name"), "images", Json.obj("img_100x100", HOST + t.get("avatar"))));
    }

    private static List<Object> page(List<Map<String, Object>> rows, int p, int size) {
        List<Object> out = new ArrayList<>();
        for (int i = Math.max(0, (p - 1) * size); i < rows.size() && i < p * size; i++) out.add(item(rows.get(i)));
        return out;
    }

    private static void expired(StubServer.Req req) throws Exception {
        req.json(Json.obj("authentication", "false"));
    }

    /** B1: same users as the account service; opens a session (Set-Cookie) on success. */
    static void login(StubServer.Req req) throws Exception {
        Map<String, Object> u = Sessions.login(req.param("username", ""), req.param("password", ""));
        if (u == null) {
            req.json(Json.obj("authentication", "false"));
            return;
        }
        req.setCookie(Sessions.COOKIE + "=" + Sessions.newSession(String.valueOf(u.get("uid"))));
        req.json(Json.obj("authentication", "true"));
    }

    /** B2: ends the session the request carries. */
    static void logout(StubServer.Req req) throws Exception {
        Sessions.endSession(req.sessionId());
        req.json(Json.obj("result", "true"));
    }

    /** B3: the user's courses: learning (with progress), completed, or favourites. */
    static void myCourses(StubServer.Req req) throws Exception {
        String uid = Sessions.sessionUser(req);
        if (uid == null) {
            expired(req);
            return;
        }
        String type = req.param("type", "learning");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : courses()) {
            String id = (String) c.get("id");
            List<Map<String, Object>> lectures = lectures(c);
            int next = next(uid, lectures);
            if (type.equals("favorites") ? has(favorites, uid, id)
                    : has(enrolments, uid, id) && (type.equals("completed") ? next < 0 : next >= 0)) {
                Map<String, Object> m = item(c);
                if (type.equals("learning")) {
                    m.put("progress", Json.obj("num_lectures", String.valueOf(lectures.size()), "next_lecture",
                            Json.obj("title", lectures.get(next).get("title"), "lecture_index", String.valueOf(next))));
                }
                out.add(m);
            }
        }
        req.json(out);
    }

    /** B4 (recommended) and B5/B6 (all, or one category's): 20 a page, p from 1. */
    static void list(StubServer.Req req, boolean recommended) throws Exception {
        String category = req.param("category_id", null);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : courses()) {
            if ((!recommended || Boolean.TRUE.equals(c.get("recommended"))) && (category == null || category.equals(c.get("category_id")))) rows.add(c);
        }
        req.json(Json.obj("data", page(rows, req.intParam("p", 1), PAGE)));
    }

    /** B7a. */
    @SuppressWarnings("unchecked")
    static void categories(StubServer.Req req) throws Exception {
        List<Object> out = new ArrayList<>();
        for (Object o : (List<Object>) seed().get("categories")) {
            Map<String, Object> c = (Map<String, Object>) o;
            out.add(Json.obj("id", c.get("id"), "slug", c.get("slug"), "name", c.get("name"), "url", HOST + "/category/" + c.get("slug")));
        }
        req.json(out);
    }

    /** B7: description, share url and whether the user has the course. */
    static void course(StubServer.Req req) throws Exception {
        String uid = Sessions.sessionUser(req);
        if (uid == null) {
            expired(req);
            return;
        }
        Map<String, Object> c = course(req.param("id", ""));
        if (c == null) {
            req.json(Json.obj("error", "no such course"));
            return;
        }
        req.json(Json.obj("description", c.get("description") + "<p><img src=\"" + HOST + "/files/courses/cover" + c.get("category_id") + ".png\"></p>",
                "is_paid", String.valueOf(has(enrolments, uid, (String) c.get("id"))), "url", HOST + "/course/" + c.get("id")));
    }

    /** B8: chapters and lectures with the user's completion of each. */
    @SuppressWarnings("unchecked")
    static void curriculum(StubServer.Req req) throws Exception {
        String uid = Sessions.sessionUser(req);
        if (uid == null) {
            expired(req);
            return;
        }
        Map<String, Object> c = course(req.param("id", ""));
        List<Object> out = new ArrayList<>();
        if (c != null) {
            int index = 1;
            for (Object o : (List<Object>) c.get("chapters")) {
                Map<String, Object> ch = (Map<String, Object>) o;
                List<Object> lectures = new ArrayList<>();
                int order = 1;
                for (Object lo : (List<Object>) ch.get("lectures")) {
                    Map<String, Object> l = (Map<String, Object>) lo;
                    Object playcode = l.get("playcode");
                    lectures.add(Json.obj("id", l.get("id"), "title", l.get("title"), "sort_order", String.valueOf(order++),
                            "asset_type", l.get("asset_type"), "context_info", l.get("context_info"),
                            "completion_ratio", String.valueOf(ratio(uid, (String) l.get("id"))),
                            "asset", playcode == null ? null : Json.obj("video", Json.obj("provider", Json.obj("playcode", playcode)))));
                }
                out.add(Json.obj("id", ch.get("id"), "title", ch.get("title"), "index", String.valueOf(index++), "lectures", lectures));
            }
        }
        req.json(out);
    }

    /** B9: the user's next unfinished lecture, absent when the course is done. */
    static void progress(StubServer.Req req) throws Exception {
        String uid = Sessions.sessionUser(req);
        if (uid == null) {
            expired(req);
            return;
        }
        Map<String, Object> c = course(req.param("id", ""));
        List<Map<String, Object>> lectures = c == null ? new ArrayList<>() : lectures(c);
        int next = next(uid, lectures);
        req.json(next < 0 ? Json.obj() : Json.obj("next_lecture", Json.obj("title", lectures.get(next).get("title"))));
    }

    /** B10: adds the course to the user's favourites. The app reads a status of "0" as failure. */
    static void favorite(StubServer.Req req) throws Exception {
        String uid = Sessions.sessionUser(req);
        String id = req.param("course_id", "");
        if (uid == null || course(id) == null) {
            req.json(Json.obj("status", "0"));
            return;
        }
        if (!has(favorites, uid, id)) favorites.add(Json.obj("uid", uid, "course_id", id));
        req.json(Json.obj("status", "true"));
    }

    /** B11: enrols the user in a free course. */
    static void freeLearn(StubServer.Req req) throws Exception {
        String uid = Sessions.sessionUser(req);
        Map<String, Object> c = course(req.param("course_id", ""));
        if (uid == null || c == null || !"0.00".equals(c.get("price"))) {
            req.json(Json.obj("status", "0"));
            return;
        }
        if (!has(enrolments, uid, (String) c.get("id"))) enrolments.add(Json.obj("uid", uid, "course_id", c.get("id")));
        req.json(Json.obj("status", "1"));
    }

    /** B12: a course's reviews, newest first, with the total count. */
    static void reviews(StubServer.Req req) throws Exception {
        String id = req.param("course_id", "");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> r : reviews) if (r.get("course_id").equals(id)) mine.add(r);
        mine.sort((a, b) -> Long.compare((Long) b.get("created"), (Long) a.get("created")));
        int p = Math.max(1, req.intParam("page", 1));
        long now = System.currentTimeMillis() / 1000;
        List<Object> data = new ArrayList<>();
        for (int i = (p - 1) * REVIEW_PAGE; i < mine.size() && i < p * REVIEW_PAGE; i++) {
            Map<String, Object> r = mine.get(i);
            Map<String, Object> u = Sessions.user("uid", (String) r.get("uid"));
            data.add(Json.obj("rating", r.get("rating"), "content", r.get("content"), "created_relative", relative(now - (Long) r.get("created")),
                    "user", Json.obj("user_name", u.get("nickname"), "images", Json.obj("img_100x100", HOST + u.get("avatar")))));
        }
        req.json(Json.obj("avg_rating", avgRating(id), "data", data, "pagination", Json.obj("total", String.valueOf(mine.size()))));
    }

    private static String relative(long seconds) {
        if (seconds < 3600) return Math.max(1, seconds / 60) + "分钟";
        if (seconds < 86400) return seconds / 3600 + "小时";
        return seconds / 86400 + "天";
    }

    /** B13: stores the user's review (the app ignores the answer). */
    static void postReview(StubServer.Req req) throws Exception {
        String uid = Sessions.sessionUser(req);
        if (uid == null) {
            expired(req);
            return;
        }
        String id = req.param("courseId", "");
        String title = req.param("title", "").trim();
        String content = req.param("content", "").trim();
        double rating;
        try {
            rating = Double.parseDouble(req.param("rating", ""));
        } catch (NumberFormatException e) {
            rating = -1;
        }
        if (course(id) == null || title.isEmpty() || content.isEmpty() || rating < 0 || rating > 5) {
            req.json(Json.obj("status", "0"));
            return;
        }
        reviews.add(Json.obj("course_id", id, "uid", uid, "title", title, "content", content,
                "rating", String.format(Locale.US, "%.1f", rating), "created", System.currentTimeMillis() / 1000));
        req.json(Json.obj("status", "1"));
    }

    /** The stream of a lecture's playcode (PlayActivity). */
    static void video(StubServer.Req req) throws Exception {
        String code = req.param("playcode", "");
        for (Map<String, Object> c : courses()) {
            for (Map<String, Object> l : lectures(c)) {
                if (code.equals(l.get("playcode"))) {
                    req.file(StubServer.data("files/courses/lecture.mp4"));
                    return;
                }
            }
        }
        req.send(404, "text/plain", new byte[0]);
    }

    /** B14: keyword in the title, teacher or description; empty finds all. */
    @SuppressWarnings("unchecked")
    static void search(StubServer.Req req) throws Exception {
        String q = req.param("q", "").trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : courses()) {
            Map<String, Object> t = (Map<String, Object>) ((Map<String, Object>) seed().get("teachers")).get(c.get("teacher"));
            String text = (c.get("title") + " " + t.get("user_name") + " " + ((String) c.get("description")).replaceAll("<[^>]*>", "")).toLowerCase(Locale.ROOT);
            if (text.contains(q)) rows.add(c);
        }
        req.json(Json.obj("data", page(rows, req.intParam("p", 1), PAGE)));
    }
}

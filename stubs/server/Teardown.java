/*
 * Part of the replacement server (see StubServer): the Teardown service (api.md §7) over teardown.json.
 * The forum host answers app.php: action=slide (E1), action=list by catId and 1-based page (E2) and
 * action=detail by id (E4); the guides host answers get_list by page (E3) and get_detail by id (E4).
 * Lists are newest first, 10 a page, without the article body.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Teardown {
    static final int PAGE_SIZE = 10;

    private static Map<String, Object> data;

    static void register() {
        StubServer.route("/api/app.php", Teardown::forum);
        StubServer.route("/api/app/get_list", req -> req.json(page(section("experience", null), req.intParam("page", 0))));
        StubServer.route("/api/app/get_detail", req -> req.json(detail("experience", req.param("id", ""))));
    }

    static void forum(StubServer.Req req) throws Exception {
        switch (req.param("action", "")) {
            case "slide":
                List<Object> slides = new ArrayList<>();
                for (Object id : (List<?>) data().get("slides")) {
                    Map<String, Object> a = find("forum", String.valueOf(id));
                    if (a != null) slides.add(summary(a));
                }
                req.json(slides);
                break;
            case "list":
                req.json(page(section("forum", req.param("catId", "")), req.intParam("page", 0)));
                break;
            case "detail":
                req.json(detail("forum", req.param("id", "")));
                break;
            default:
                req.json(Json.obj("error", "unknown action"));
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> data() {
        if (data == null) data = (Map<String, Object>) StubServer.seed("teardown.json");
        return data;
    }

    /** The articles of a section (of one category when catId is given), newest first. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> section(String name, String catId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : (List<?>) data().get(name)) {
            Map<String, Object> a = (Map<String, Object>) o;
            if (catId == null || catId.equals(a.get("categoryId"))) out.add(a);
        }
        out.sort((x, y) -> date(y).compareTo(date(x)));
        return out;
    }

    private static String date(Map<String, Object> a) {
        return String.valueOf(a.containsKey("createdDate") ? a.get("createdDate") : a.get("published"));
    }

    /** One 1-based page of list items; an empty array past the end or for a page below 1. */
    private static List<Object> page(List<Map<String, Object>> all, int page) {
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; page >= 1 && i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            out.add(summary(all.get(i)));
        }
        return out;
    }

    /** An article without its body, as lists and slides carry it. */
    private static Map<String, Object> summary(Map<String, Object> a) {
        Map<String, Object> m = new LinkedHashMap<>(a);
        m.remove("content");
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> find(String name, String id) {
        for (Object o : (List<?>) data().get(name)) {
            if (id.equals(((Map<String, Object>) o).get("id"))) return (Map<String, Object>) o;
        }
        return null;
    }

    private static Map<String, Object> detail(String name, String id) {
        Map<String, Object> a = find(name, id);
        return a != null ? a : Json.obj("error", "no such article");
    }
}

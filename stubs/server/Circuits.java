/*
 * Part of the replacement server (see StubServer): the Circuits service. Paged circuit lists (all or
 * one category, newest first), the categories, a circuit's detail with its article, images and
 * attachments (files under stubs/data/files/circuits), and a plain page per circuit for its link.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Circuits {
    static final String HOST = "http://www.circuits.example";
    static final String FILES = HOST + "/files/circuits/";
    private static Map<String, Object> seed;

    static void register() {
        StubServer.route("/api/iOS/electriccircuit/list.json", Circuits::list);
        StubServer.route("/api/iOS/electriccircuit/categories.json", req -> req.json(seed().get("categories")));
        StubServer.route("/api/iOS/electriccircuit/detail.json", Circuits::detail);
        StubServer.route("/circuit/", Circuits::page);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> seed() {
        if (seed == null) {
            seed = (Map<String, Object>) StubServer.seed("circuits.json");
            // newest first; the dates share one format and offset, so text order is date order
            ((List<Map<String, Object>>) seed.get("circuits")).sort((a, b) -> ((String) b.get("createddate")).compareTo((String) a.get("createddate")));
        }
        return seed;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> circuits() {
        return (List<Map<String, Object>>) seed().get("circuits");
    }

    private static Map<String, Object> find(String id) {
        for (Map<String, Object> c : circuits()) {
            if (c.get("id").equals(id)) return c;
        }
        return null;
    }

    /** C1: one page (0-based pageIndex, count rows) of all circuits (categoryId -1) or of one category. */
    static void list(StubServer.Req req) throws Exception {
        String category = req.param("categoryId", "-1");
        int page = Math.max(0, req.intParam("pageIndex", 0));
        int count = Math.min(100, Math.max(1, req.intParam("count", 20)));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : circuits()) {
            if (category.equals("-1") || category.equals(c.get("categoryid"))) {
                rows.add(Json.obj("id", c.get("id"), "title", c.get("title"), "author", c.get("author"),
                        "iconUrl", FILES + c.get("icon"), "createddate", c.get("createddate")));
            }
        }
        int from = (int) Math.min(rows.size(), (long) page * count);
        req.json(rows.subList(from, Math.min(rows.size(), from + count)));
    }

    /** C3: the circuit with that id; an unknown id gets an object without the circuit's keys. */
    static void detail(StubServer.Req req) throws Exception {
        Map<String, Object> c = find(req.param("id", ""));
        if (c == null) {
            req.json(Json.obj("error", "no such circuit"));
            return;
        }
        req.json(Json.obj("id", c.get("id"), "title", c.get("title"), "author", c.get("author"),
                "createddate", c.get("createddate"), "content", c.get("content"), "link", HOST + "/circuit/" + c.get("id"),
                "images", files(c.get("images")), "attachments", files(c.get("attachments"))));
    }

    /** Seed entries {title, file} as {title, imageUrl}. */
    @SuppressWarnings("unchecked")
    private static List<Object> files(Object entries) {
        List<Object> out = new ArrayList<>();
        if (entries != null) {
            for (Map<String, Object> f : (List<Map<String, Object>>) entries) {
                out.add(Json.obj("title", f.get("title"), "imageUrl", FILES + f.get("file")));
            }
        }
        return out;
    }

    /** The circuit's web page (its share link, and the target of links between articles). */
    static void page(StubServer.Req req) throws Exception {
        Map<String, Object> c = find(req.path.substring("/circuit/".length()));
        if (c == null) {
            req.send(404, "text/html; charset=utf-8", "<html><body>no such circuit</body></html>".getBytes("UTF-8"));
            return;
        }
        req.html("<html><head><meta charset=\"utf-8\"><title>" + c.get("title") + "</title></head><body><h1>" + c.get("title")
                + "</h1><p>" + c.get("author") + " " + c.get("createddate") + "</p>" + String.valueOf(c.get("content")).replace("src=\"/", "src=\"" + HOST + "/")
                + "</body></html>");
    }
}

/*
 * Part of the replacement server (see StubServer): the News service over news.json. Articles, newest
 * first, filtered path-style (/article/index/get/recommend-1/limit-3/image-1, /article/index/get/id-<id>)
 * or by query (channel=<slug>&page=<1..>&limit=<n>), and the channels. Answers are keyed objects
 * ("00", "01", ... in display order), the container the app's parsers iterate.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class News {
    static final String HOST = "http://www.milazo.com";

    static void register() {
        StubServer.route("/article/index/get", News::articles);
        StubServer.route("/channel/api/get", News::channels);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> seed(String key) {
        return (List<Map<String, Object>>) ((Map<String, Object>) StubServer.seed("news.json")).get(key);
    }

    /** D1, D2, D4: path-style filters after /article/index/get, then query parameters. */
    static void articles(StubServer.Req req) throws Exception {
        Map<String, String> f = new LinkedHashMap<>(req.params);
        for (String seg : req.path.substring("/article/index/get".length()).split("/")) {
            int dash = seg.indexOf('-');
            if (dash > 0) f.put(seg.substring(0, dash), seg.substring(dash + 1));
        }
        String id = f.get("id");
        String slug = f.getOrDefault("channel", "");
        List<Map<String, Object>> channels = seed("channels");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> a : seed("articles")) {
            Map<String, Object> ch = find(channels, a.get("channel"));
            if ((id == null || id.equals(a.get("id")))
                    && (slug.isEmpty() || slug.equals(ch.get("slug")))
                    && (!"1".equals(f.get("recommend")) || Boolean.TRUE.equals(a.get("recommended")))
                    && (!"1".equals(f.get("image")) || !"".equals(a.get("image")))) {
                hits.add(a);
            }
        }
        hits.sort((x, y) -> Long.compare(Long.parseLong((String) y.get("time_publish")), Long.parseLong((String) x.get("time_publish"))));
        int limit = Math.max(1, intOf(f.get("limit"), 20));
        int from = Math.min(hits.size(), (Math.max(1, intOf(f.get("page"), 1)) - 1) * limit);
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map<String, Object> a : hits.subList(from, Math.min(hits.size(), from + limit))) {
            Map<String, Object> ch = find(channels, a.get("channel"));
            Map<String, Object> cat = find(seed("categories"), a.get("category"));
            String image = (String) a.get("image");
            Map<String, Object> item = Json.obj("id", a.get("id"), "subject", a.get("subject"), "summary", a.get("summary"),
                    "time_publish", a.get("time_publish"), "category", a.get("category"), "channel", a.get("channel"),
                    "image", image.isEmpty() ? "" : HOST + image, "channel_title", ch.get("title"),
                    "channel_slug", ch.get("slug"), "category_title", cat.get("title"), "category_slug", cat.get("slug"),
                    "url", HOST + "/article/" + a.get("id") + ".html", "author", a.get("author"));
            if (id != null) item.put("content", a.get("content"));
            out.put(String.format("%02d", out.size()), item);
        }
        req.json(out);
    }

    /** D3: every channel. */
    static void channels(StubServer.Req req) throws Exception {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map<String, Object> c : seed("channels")) {
            out.put(String.format("%02d", out.size()), Json.obj("id", c.get("id"), "title", c.get("title"), "slug", c.get("slug")));
        }
        req.json(out);
    }

    static Map<String, Object> find(List<Map<String, Object>> list, Object id) {
        for (Map<String, Object> m : list) {
            if (m.get("id").equals(id)) return m;
        }
        throw new IllegalStateException("news.json: no entry " + id);
    }

    static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}

/*
 * Part of the replacement server (see StubServer): the Parts service (datasheet search). F1 searches the
 * new-format parts by part number, maker or category, and the old-format table only when no new-format part
 * matches, one page at a time, with the sponsored block of the keyword's ad; F2 answers one part of either
 * table; F3, the PDFs, are files under files/parts. Every request carries sign = md5(values + SALT), checked.
 */
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Parts {
    /** The placeholder salt that the app's code holds (More_d5_list, More_d5_detail). */
    static final String SALT = "YOUR_SIGN_SALT";
    static final String SITE = "http://www.parts-search.example";

    private static List<Map<String, Object>> parts;
    private static List<Map<String, Object>> oldParts;
    private static List<Map<String, Object>> ads;

    @SuppressWarnings("unchecked")
    static void register() {
        Map<String, Object> seed = (Map<String, Object>) StubServer.seed("parts.json");
        parts = (List<Map<String, Object>>) seed.get("parts");
        oldParts = (List<Map<String, Object>>) seed.get("oldparts");
        ads = (List<Map<String, Object>>) seed.get("ads");
        StubServer.route("/d5/api/psearch", Parts::search);
        StubServer.route("/d5/api/pdetail", Parts::detail);
        StubServer.route("/d5/part/", Parts::page);
    }

    /** F1: page p (1-based) of l parts matching q; sign = md5(l + p + q + SALT). */
    static void search(StubServer.Req req) throws Exception {
        String q = req.param("q", "");
        if (!signed(req, req.param("l", "") + req.param("p", "") + q)) {
            req.json(Json.obj("status", "false", "error", "invalid sign"));
            return;
        }
        int page = Math.max(1, req.intParam("p", 1));
        int size = Math.min(50, Math.max(1, req.intParam("l", 8)));
        String key = q.trim().toLowerCase(Locale.ROOT);
        List<Object> records = new ArrayList<>();
        List<Object> oldRecords = new ArrayList<>();
        List<Map<String, Object>> hits = matches(parts, key, false);
        if (!hits.isEmpty()) {
            for (Map<String, Object> p : page(hits, page, size)) {
                records.add(Json.obj("id", p.get("id"), "manufacturer_part_number", p.get("manufacturer_part_number"),
                        "manufacturer_name", p.get("manufacturer_name"), "main_category", p.get("main_category")));
            }
        } else {
            for (Map<String, Object> p : page(matches(oldParts, key, true), page, size)) {
                oldRecords.add(Json.obj("id", p.get("id"), "name", p.get("name"), "m_name", p.get("m_name")));
            }
        }
        Map<String, Object> data = Json.obj("data", Json.obj("records", records, "oldrecords", oldRecords));
        Map<String, Object> ad = ad(key);
        if (ad != null) {
            data.put("adInfo", ad);
        }
        req.json(Json.obj("data", data));
    }

    /** F2: one part by partId, of the old table when adp=1; sign = md5(adp + partId + SALT). */
    static void detail(StubServer.Req req) throws Exception {
        String id = req.param("partId", "");
        String adp = req.param("adp", "");
        if (!signed(req, adp + id)) {
            req.json(Json.obj("status", "false", "error", "invalid sign"));
            return;
        }
        boolean old = adp.equals("1");
        Map<String, Object> p = find(old ? oldParts : parts, id);
        if (p == null) {
            req.json(Json.obj("status", "false", "error", "no such part"));
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>(p);
        data.put("url", SITE + "/d5/part/" + id + (old ? "?adp=1" : ""));
        req.json(Json.obj("data", data));
    }

    /** The web page of a part (share links and the sponsored block's links). */
    static void page(StubServer.Req req) throws Exception {
        boolean old = req.param("adp", "").equals("1");
        Map<String, Object> p = find(old ? oldParts : parts, req.path.substring("/d5/part/".length()));
        if (p == null) {
            req.send(404, "text/plain", new byte[0]);
            return;
        }
        String name = String.valueOf(p.get(old ? "name" : "manufacturer_part_number"));
        Object pdf = p.containsKey("local_download") ? p.get("local_download") : p.get("ihs_download");
        req.html("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name + "</h1>"
                + "<p>" + p.get(old ? "m_name" : "manufacturer_name") + "</p>"
                + "<p>" + p.get(old ? "en_desc" : "part_description") + "</p>"
                + (pdf == null ? "" : "<p><a id=\"datasheet\" href=\"" + pdf + "\">Datasheet (PDF)</a></p>")
                + "</body></html>");
    }

    /** Parts whose number, maker or category (path) contains key; none for an empty key. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> matches(List<Map<String, Object>> table, String key, boolean old) {
        List<Map<String, Object>> hits = new ArrayList<>();
        if (key.isEmpty()) {
            return hits;
        }
        for (Map<String, Object> p : table) {
            StringBuilder text = new StringBuilder();
            if (old) {
                text.append(p.get("name")).append('\n').append(p.get("m_name"));
                for (Map<String, Object> c : (List<Map<String, Object>>) p.get("categoryPath")) {
                    text.append('\n').append(c.get("name"));
                }
            } else {
                text.append(p.get("manufacturer_part_number")).append('\n').append(p.get("manufacturer_name"))
                        .append('\n').append(p.get("main_category"));
            }
            if (text.toString().toLowerCase(Locale.ROOT).contains(key)) {
                hits.add(p);
            }
        }
        return hits;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = (int) Math.min(all.size(), (long) (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static Map<String, Object> find(List<Map<String, Object>> table, String id) {
        for (Map<String, Object> p : table) {
            if (String.valueOf(p.get("id")).equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The sponsored block of the first ad whose keyword the search key contains, or null; an ad that names no part has no inner adInfo. */
    private static Map<String, Object> ad(String key) {
        for (Map<String, Object> a : ads) {
            Map<String, Object> p = find(parts, String.valueOf(a.get("partId")));
            if (!key.isEmpty() && key.contains(String.valueOf(a.get("keyword"))) && (p != null || !a.containsKey("partId"))) {
                Map<String, Object> block = p == null ? Json.obj() : Json.obj("adInfo", Json.obj("name", p.get("manufacturer_part_number"),
                        "brand", p.get("manufacturer_name"), "url", "/d5/part/" + p.get("id")));
                if (a.containsKey("adDesc")) {
                    block.put("adDesc", a.get("adDesc"));
                }
                if (a.containsKey("adBtns")) {
                    block.put("adBtns", a.get("adBtns"));
                }
                return block;
            }
        }
        return null;
    }

    private static boolean signed(StubServer.Req req, String values) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest((values + SALT).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString().equals(req.param("sign", ""));
    }
}

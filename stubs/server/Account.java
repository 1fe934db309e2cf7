/*
 * Part of the replacement server (see StubServer): the account service. Login with token and session
 * cookie, logout, the registration page, and the favourites that each user keeps per site.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Account {
    // Favourites of all users, newest last.
    private static final List<Map<String, Object>> favorites = new ArrayList<>();

    static void register() {
        StubServer.route("/app/user_api/login", Account::login);
        StubServer.route("/app/user_api/logout", Account::logout);
        StubServer.route("/app/user_api/favorite_list", Account::favoriteList);
        StubServer.route("/app/user_api/favorite", Account::addFavorite);
        StubServer.route("/user/register", Account::registerPage);
    }

    /** A1: checks the password; answers the user and a new token, and opens a session (Set-Cookie). */
    static void login(StubServer.Req req) throws Exception {
        Map<String, Object> u = Sessions.login(req.param("username", ""), req.param("password", ""));
        if (u == null) {
            req.json(Json.obj("authentication", "false"));
            return;
        }
        String uid = String.valueOf(u.get("uid"));
        req.setCookie(Sessions.COOKIE + "=" + Sessions.newSession(uid));
        req.json(Json.obj("authentication", "true", "token", Sessions.newToken(uid),
                "user", Json.obj("uid", uid, "nickname", u.get("nickname"), "avatar", avatarUrl(u))));
    }

    /** The avatar as an absolute URL (seed avatars are paths under /files/, served on every host). */
    static String avatarUrl(Map<String, Object> u) {
        String avatar = String.valueOf(u.get("avatar"));
        return avatar.startsWith("/") ? "http://www.site.example" + avatar : avatar;
    }

    /** A2: revokes the token of that user and ends the user's sessions. */
    static void logout(StubServer.Req req) throws Exception {
        String token = req.param("token", "");
        String uid = Sessions.tokenUser(token);
        if (uid == null || !uid.equals(req.param("userId", ""))) {
            req.json(Json.obj("status", "false"));
            return;
        }
        Sessions.revokeToken(token);
        Sessions.endSessions(uid);
        req.json(Json.obj("status", "true"));
    }

    /** A3: the token's favourites of one site, newest first, one page. */
    static void favoriteList(StubServer.Req req) throws Exception {
        String uid = Sessions.tokenUser(req.param("token", null));
        if (uid == null) {
            req.json(Json.obj("error", "invalid token"));
            return;
        }
        String site = req.param("site", "");
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("pageSize", 10));
        List<Object> mine = new ArrayList<>();
        for (int i = favorites.size() - 1; i >= 0; i--) {
            Map<String, Object> f = favorites.get(i);
            if (f.get("uid").equals(uid) && f.get("site").equals(site)) {
                mine.add(Json.obj("resource_id", f.get("resource_id"), "title", f.get("title"), "link", f.get("link"),
                        "image", f.get("image"), "created", f.get("created"), "type_id", f.get("type_id"),
                        "description", f.get("description")));
            }
        }
        int from = Math.min(mine.size(), (page - 1) * size);
        req.json(Json.obj("favorites", mine.subList(from, Math.min(mine.size(), from + size))));
    }

    /** A4: adds or replaces the favourite of (user, site, resource). */
    static void addFavorite(StubServer.Req req) throws Exception {
        String uid = Sessions.tokenUser(req.param("token", null));
        if (uid == null) {
            req.json(Json.obj("error", "invalid token"));
            return;
        }
        String site = req.param("site", "");
        String resource = req.param("resourceId", "");
        if (site.isEmpty() || resource.isEmpty()) {
            req.json(Json.obj("status", "false"));
            return;
        }
        favorites.removeIf(f -> f.get("uid").equals(uid) && f.get("site").equals(site) && f.get("resource_id").equals(resource));
        favorites.add(Json.obj("uid", uid, "site", site, "resource_id", resource, "title", req.param("title", ""),
                "link", req.param("link", ""), "image", req.param("image", ""),
                "created", String.valueOf(System.currentTimeMillis() / 1000), "type_id", req.param("typeId", "0"),
                "description", req.param("description", "")));
        req.json(Json.obj("status", "true"));
    }

    /** A5: the registration form (GET) and the account it creates (POST). */
    static void registerPage(StubServer.Req req) throws Exception {
        String message = "";
        if (req.method.equals("POST")) {
            String username = req.param("username", "").trim();
            String password = req.param("password", "").trim();
            String nickname = req.param("nickname", "").trim();
            if (username.isEmpty() || password.isEmpty()) {
                message = "请填写用户名和密码";
            } else if (Sessions.addUser(username, password, nickname.isEmpty() ? username : nickname) == null) {
                message = "用户名已被占用";
            } else {
                req.html("<html><head><title>注册成功</title></head><body><p id=\"done\">注册成功，请返回登录：" + escape(username) + "</p></body></html>");
                return;
            }
        }
        req.html("<html><head><meta charset=\"utf-8\"><title>注册</title></head><body>"
                + "<p id=\"message\">" + message + "</p>"
                + "<form method=\"post\" action=\"/user/register?sid=16\">"
                + "<p>用户名 <input name=\"username\"></p><p>密码 <input name=\"password\" type=\"password\"></p>"
                + "<p>昵称 <input name=\"nickname\"></p><p><input type=\"submit\" value=\"注册\"></p></form></body></html>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

/*
 * Part of the replacement server (see StubServer): the user table (seeded from users.json, extended by
 * registration) and, in memory, the course-site sessions (cookie SID) and the account API's tokens.
 * The account and course services share both, so either login's cookie opens the course site.
 */
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Sessions {
    public static final String COOKIE = "SID";

    private static List<Object> users;
    private static final Map<String, String> sessions = new HashMap<>(); // sid -> uid
    private static final Map<String, String> tokens = new HashMap<>();   // token -> uid

    @SuppressWarnings("unchecked")
    private static List<Object> users() {
        if (users == null) users = (List<Object>) StubServer.seed("users.json");
        return users;
    }

    /** The user with this field value (uid or username), or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> user(String field, String value) {
        for (Object u : users()) {
            Map<String, Object> m = (Map<String, Object>) u;
            if (String.valueOf(m.get(field)).equals(value)) return m;
        }
        return null;
    }

    /** The user with this username and password, or null. */
    public static Map<String, Object> login(String username, String password) {
        Map<String, Object> u = user("username", username);
        return u != null && String.valueOf(u.get("password")).equals(password) ? u : null;
    }

    /** Adds a user; returns null when the username is taken. */
    public static Map<String, Object> addUser(String username, String password, String nickname) {
        if (user("username", username) != null) return null;
        Map<String, Object> u = Json.obj("uid", String.valueOf(users().size() + 1), "username", username,
                "password", password, "nickname", nickname, "avatar", "/files/avatar.png");
        users().add(u);
        return u;
    }

    public static String newSession(String uid) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, uid);
        return sid;
    }

    /** The uid of the request's session, or null when it has none or it ended. */
    public static String sessionUser(StubServer.Req req) {
        String sid = req.sessionId();
        return sid == null ? null : sessions.get(sid);
    }

    public static void endSession(String sid) {
        if (sid != null) sessions.remove(sid);
    }

    /** Ends every session of a user. */
    public static void endSessions(String uid) {
        sessions.values().removeIf(uid::equals);
    }

    public static String newToken(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    /** The uid of a live token, or null. */
    public static String tokenUser(String token) {
        return token == null ? null : tokens.get(token);
    }

    public static void revokeToken(String token) {
        tokens.remove(token);
    }
}

/*
 * Replacement server for the app's web services, which can't be reached from here: the account and
 * favourites API, the course site, reference circuits, industry news, the teardown forum and the
 * datasheet search. It answers every host of stubs/hosts on one address, http on port 80 and https
 * on port 443, and routes on the path alone (the services' paths do not clash). Each service does
 * its work over the seed data in stubs/data and the state it keeps in memory.
 *
 * Usage: java StubServer ADDRESS DATA_DIR KEYSTORE.p12
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** A service's answer to one request. */
    public interface Handler {
        void handle(Req req) throws Exception;
    }

    static File dataDir;
    // Longest matching path prefix wins.
    private static final Map<String, Handler> routes = new TreeMap<>((a, b) -> b.length() != a.length() ? b.length() - a.length() : a.compareTo(b));

    public static void route(String pathPrefix, Handler handler) {
        routes.put(pathPrefix, handler);
    }

    /** A file of the seed data. */
    public static File data(String name) {
        return new File(dataDir, name);
    }

    /** Parses a JSON seed file. */
    public static Object seed(String name) {
        try {
            return Json.parse(new String(Files.readAllBytes(data(name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        String address = args[0];
        dataDir = new File(args[1]);
        Account.register();
        Courses.register();
        Circuits.register();
        News.register();
        Teardown.register();
        Parts.register();
        // Plain files (images, PDFs, videos) under stubs/data/files, on every host.
        route("/files/", req -> req.file(data(req.path.substring(1))));

        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[2])) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] { http, https }) {
            server.createContext("/", StubServer::dispatch);
            server.setExecutor(Executors.newFixedThreadPool(8));
            server.start();
        }
        System.out.println("StubServer listening on " + address + ":80 and :443");
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(ex);
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                if (req.path.startsWith(e.getKey())) {
                    synchronized (StubServer.class) {
                        e.getValue().handle(req);
                    }
                    return;
                }
            }
            req.send(404, "text/plain; charset=utf-8", ("no service for " + req.path).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            byte[] body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    /** One request: its path, parameters (query and form, decoded once), headers and the answer. */
    public static class Req {
        public final HttpExchange ex;
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            parse(ex.getRequestURI().getRawQuery());
            if (method.equals("POST")) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                InputStream in = ex.getRequestBody();
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                parse(new String(body.toByteArray(), StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(k), decode(v));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        /** A parameter, or def when it is absent. */
        public String param(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }

        /** A parameter as a number, or def when it is absent or not a number. */
        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The value of the session cookie that the request carries, or null. */
        public String sessionId() {
            String cookie = header("Cookie");
            if (cookie == null) {
                return null;
            }
            for (String part : cookie.split(";")) {
                String p = part.trim();
                if (p.startsWith(Sessions.COOKIE + "=")) {
                    return p.substring(Sessions.COOKIE.length() + 1);
                }
            }
            return null;
        }

        /**
         * Sends one Set-Cookie header spelled so: the app matches the header name case-sensitively, and
         * the JDK's Headers would write it as "Set-cookie".
         */
        @SuppressWarnings("unchecked")
        public void setCookie(String value) throws Exception {
            java.lang.reflect.Field map = com.sun.net.httpserver.Headers.class.getDeclaredField("map");
            map.setAccessible(true);
            ((Map<String, java.util.List<String>>) map.get(ex.getResponseHeaders())).put("Set-Cookie", java.util.Collections.singletonList(value));
        }

        public void json(Object value) throws IOException {
            send(200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        public void html(String page) throws IOException {
            send(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }

        public void file(File f) throws IOException {
            if (!f.isFile() || !f.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
                send(404, "text/plain", new byte[0]);
                return;
            }
            String name = f.getName();
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf"
                    : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".html") ? "text/html; charset=utf-8"
                    : "application/octet-stream";
            send(200, type, Files.readAllBytes(f.toPath()));
        }

        public void send(int status, String type, byte[] body) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.flush();
        }
    }
}

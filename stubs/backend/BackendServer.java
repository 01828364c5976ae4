// Stands in for the app's server (the JSON-over-POST backend that HttpUtils and ApiClient call).
// A JDK HTTP server on 127.0.0.1 (a free port) that keeps its own state (State, seeded from data.json)
// and computes every answer from it. Routes are added by the area classes (AccountApi, BookApi, ...).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer extends State {

    /** One endpoint: computes the answer's fields; error_code/error_msg are added when absent. */
    public interface Route {
        JsonObject answer(Req r);
    }

    /** A 1x1 PNG, served for every picture URL (covers, chapter pages, heads). */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private final HttpServer http;
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> lastBodies = new ConcurrentHashMap<>();
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private volatile String failMessage;
    private volatile boolean broken;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(threads);
        for (User u : users.values()) u.headPic = abs(u.headPic);
        AccountApi.register(this);
        BookApi.register(this);
        CommentApi.register(this);
        ArticleApi.register(this);
    }

    /** A new server with fresh state, listening on 127.0.0.1 and a free port. */
    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base URL, ending in "/": the app appends paths such as "public/config/" to it. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    boolean listening() {
        return http != null;
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    /** Adds (or replaces) the endpoint at a path such as "book/info/". */
    public void on(String path, Route route) {
        routes.put(path, route);
    }

    /** The last JSON body (or multipart text fields) received at a path, or null. */
    public JsonObject lastBody(String path) {
        return lastBodies.get(path);
    }

    /** How many requests reached a path. */
    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    /** Non-null: every endpoint answers error_code "error" with this message. Null: normal again. */
    public void failWith(String message) {
        failMessage = message;
    }

    /** True: every endpoint answers HTTP 500 with a non-JSON body (a broken server). */
    public void setBroken(boolean broken) {
        this.broken = broken;
    }

    // ---------------------------------------------------------------- answer shape

    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", "success");
        o.addProperty("error_msg", "");
        return o;
    }

    /** An answer with one more field set. */
    public static JsonObject ok(String key, JsonElement value) {
        JsonObject o = ok();
        o.add(key, value);
        return o;
    }

    /** Success with a message the app shows (it toasts error_msg). */
    public static JsonObject okMessage(String message) {
        JsonObject o = ok();
        o.addProperty("error_msg", message);
        return o;
    }

    public static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_msg", message);
        return o;
    }

    public static JsonObject error(String message) {
        return error("error", message);
    }

    /** Thrown by an endpoint to refuse a request: the answer is error(code, message). */
    public static class Refused extends RuntimeException {
        final String code;

        public Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The signed-in user of a request, or a refusal ("token_error") for a guest or a stale token. */
    public User me(Req r) {
        User u = r.user();
        if (u == null) throw new Refused("token_error", "Please log in first");
        return u;
    }

    /** Refuses with code "error" and the message unless the condition holds. */
    public static void check(boolean condition, String message) {
        if (!condition) throw new Refused("error", message);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] in = readAll(ex.getRequestBody());
            if (path.startsWith("pics/") || path.startsWith("files/")) {
                byte[] file = path.startsWith("files/") ? upload(path) : PNG;
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "image/png");
                return;
            }
            if (path.startsWith("web/")) {
                String page = ArticleApi.page(this, path);
                send(ex, page == null ? 404 : 200, page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
                return;
            }
            if (broken) {
                send(ex, 500, "<html>down</html>".getBytes(StandardCharsets.UTF_8), "text/html");
                return;
            }
            hits.merge(path, 1, Integer::sum);
            Req req = new Req(this, path, ex.getRequestHeaders().getFirst("Content-Type"), in);
            lastBodies.put(path, req.body);
            JsonObject answer;
            Route route = routes.get(path);
            if (failMessage != null) answer = error(failMessage);
            else if (route == null) answer = error("no_api", "unknown api " + path);
            else {
                synchronized (this) {
                    try {
                        answer = route.answer(req);
                    } catch (Refused no) {
                        answer = error(no.code, no.getMessage());
                    }
                }
            }
            if (!answer.has("error_code")) answer.addProperty("error_code", "success");
            if (!answer.has("error_msg")) answer.addProperty("error_msg", "");
            send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, error("server_error", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8),
                    "application/json; charset=UTF-8");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}

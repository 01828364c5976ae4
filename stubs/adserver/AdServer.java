// Stands in for the Bravotra ad SDK's servers (sdk.adserver.example, sdk.tagserver.example,
// logs.reports.example, dmp.adserver.example): the engine scripts, the tag pages, the ad answers,
// the log reports and the DMP profile. A JDK HTTP server on 127.0.0.1 (a free port); the SDK is
// pointed at it with the system property "bravotra.server.url" (BravotraSettings.resolveUrl).
// It fills every request with one plain placeholder ad of the requested size; a test can make it
// answer no fill or fail. It keeps what it was sent (ad requests, reports) for tests to read.
package adserver;

import com.google.gson.JsonArray;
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class AdServer {

    public static final String NO_FILL = "No Ad Available";

    private final HttpServer http;
    private final List<Map<String, String>> adRequests = new CopyOnWriteArrayList<>();
    private final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    private final List<JsonObject> profiles = new CopyOnWriteArrayList<>();
    private final List<String> pages = new CopyOnWriteArrayList<>();
    private volatile boolean fill = true;
    private volatile boolean broken = false;
    private volatile boolean video = false;
    private volatile String[] customEvents = new String[0];

    private AdServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ad-server-stand-in");
            t.setDaemon(true);
            return t;
        }));
    }

    public static AdServer start() {
        try {
            AdServer server = new AdServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** false: every ad request is answered "No Ad Available". */
    public void setFill(boolean fill) {
        this.fill = fill;
    }

    /** true: every request fails with HTTP 500. */
    public void setBroken(boolean broken) {
        this.broken = broken;
    }

    /** true: interstitial requests are answered with a video ad (a VAST array). */
    public void setVideo(boolean video) {
        this.video = video;
    }

    /**
     * Ad requests are answered with these custom events (adapter class names such as "AdMob",
     * "MoPub", or "MoPubInterstitial" for an interstitial), tried by the SDK in this order; none (the default): a placeholder ad of its own.
     */
    public void setCustomEvents(String... classNames) {
        this.customEvents = classNames;
    }

    /** Query parameters of every ad request, oldest first. */
    public List<Map<String, String>> adRequests() {
        return new ArrayList<>(adRequests);
    }

    /** Bodies of the log reports received. */
    public List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    /** DMP profiles received. */
    public List<JsonObject> profiles() {
        return new ArrayList<>(profiles);
    }

    /** Paths of the scripts and pages fetched. */
    public List<String> fetched() {
        return new ArrayList<>(pages);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (broken) {
                send(ex, 500, "text/plain", "server error");
            } else if (path.startsWith("/dist/engine/") && path.endsWith(".js")) {
                pages.add(path);
                ex.getResponseHeaders().add("Cache-Control", "max-age=3600");
                send(ex, 200, "application/javascript", engineScript());
            } else if (path.startsWith("/dist/") && path.endsWith(".html")) {
                pages.add(path);
                send(ex, 200, "text/html", tagPage(path.contains("Video")));
            } else if (path.equals("/ad")) {
                adRequests.add(query);
                sendJson(ex, ad(query));
            } else if (path.equals("/pixel")) {
                pages.add(path);
                send(ex, 200, "image/gif", "");
            } else if ("POST".equals(ex.getRequestMethod())) {
                // logs.reports.example and dmp.adserver.example both post to "/": a report has a GUID
                JsonObject posted = JsonParser.parseString(body(ex)).getAsJsonObject();
                (posted.has("GUID") ? reports : profiles).add(posted);
                sendJson(ex, status("ok"));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e.getMessage()));
        }
    }

    /** The ad for one request: a placeholder of the requested size, a video, or no fill. */
    private JsonObject ad(Map<String, String> q) {
        JsonObject ad = new JsonObject();
        String inventory = q.get("s");
        if (inventory == null || inventory.isEmpty()) {
            ad.addProperty("error", "missing inventory hash");
            return ad;
        }
        if (!fill) {
            ad.addProperty("error", NO_FILL);
            return ad;
        }
        int width = Integer.parseInt(q.getOrDefault("adspace_width", "320"));
        int height = Integer.parseInt(q.getOrDefault("adspace_height", "50"));
        String click = url() + "click?s=" + inventory;
        if ("interstitial".equals(q.get("ad_type")) && video) {
            JsonArray vast = new JsonArray();
            vast.add("<VAST version=\"3.0\"><Ad id=\"house-video\"><InLine><AdTitle>House video</AdTitle></InLine></Ad></VAST>");
            ad.add("vastArray", vast);
            return ad;
        }
        if (customEvents.length > 0) {
            JsonArray events = new JsonArray();
            for (String className : customEvents) {
                JsonObject event = new JsonObject();
                event.addProperty("pixel", url() + "pixel?s=" + inventory + "&class=" + className);
                event.addProperty("class", className);
                event.addProperty("parameter", className.toLowerCase() + "-unit-" + inventory);
                events.add(event);
            }
            ad.add("customEvents", events);
            return ad;
        }
        ad.addProperty("width", width);
        ad.addProperty("height", height);
        ad.addProperty("clickUrl", click);
        ad.addProperty("html", "<a href=\"" + click + "\" style=\"display:block;width:" + width + "px;height:" + height
                + "px;background:#2e7d32;color:#fff;text-align:center\">Ad " + width + "x" + height + "</a>");
        ad.addProperty("moat", 0);
        return ad;
    }

    private String engineScript() {
        return "// engine stand-in: asks the ad server for one ad\n"
                + "bravotraLoadAd = function(params, done) {\n"
                + "  requestJSON(\"" + url() + "ad\", params, \"GET\", function(err, ad, headers) {\n"
                + "    if (err) { done(err); return; }\n"
                + "    if (ad && ad.error) { done(ad.error); return; }\n"
                + "    done(null, ad);\n"
                + "  });\n"
                + "};\n";
    }

    private static String tagPage(boolean video) {
        return "<!DOCTYPE html><html><body style=\"margin:0\"><div id=\"ad\"></div><script>\n"
                + "var ad = JSON.parse(bravotra.adJSONString());\n"
                + (video
                ? "document.getElementById('ad').innerText = 'Video ad (' + ad.vastArray.length + ')';\n"
                : "document.getElementById('ad').innerHTML = ad.json.html;\n")
                + "document.getElementById('ad').onclick = function(){ if (bravotra.onClick && ad.json) bravotra.onClick(ad.json.clickUrl); };\n"
                + "bravotra.onSuccess();\n"
                + "</script></body></html>";
    }

    private static JsonObject status(String s) {
        JsonObject o = new JsonObject();
        o.addProperty("status", s);
        return o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    private static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void sendJson(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", o.toString());
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (bytes.length > 0) os.write(bytes);
        }
    }
}

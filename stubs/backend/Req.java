// Part of the stand-in for the app's server: one request as an endpoint sees it (JSON body, or the
// text fields and files of a multipart upload), with the signed-in user and the paging it asks for.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Req {
    public final String path;
    /** The JSON body; for a multipart upload, its text fields. */
    public final JsonObject body;
    /** Files of a multipart upload, every part in the order sent (repeated fields such as pic[] too). */
    public final List<byte[]> files = new ArrayList<>();
    private final BackendServer server;

    Req(BackendServer server, String path, String contentType, byte[] in) {
        this.server = server;
        this.path = path;
        Matcher m = contentType == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (m != null && contentType.startsWith("multipart/") && m.find()) {
            body = new JsonObject();
            parseMultipart(new String(in, StandardCharsets.ISO_8859_1), m.group(1));
        } else {
            body = BackendServer.parseObject(new String(in, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String all, String boundary) {
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) files.add(bytes);
            else body.addProperty(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** A field as text; "" when absent or null. */
    public String s(String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The first non-blank of several fields (for fields whose JSON name the callers leave open). */
    public String any(String... keys) {
        for (String k : keys) if (!s(k).trim().isEmpty()) return s(k).trim();
        return "";
    }

    public int i(String key, int otherwise) {
        try {
            return Integer.parseInt(s(key).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The user whose user_id and token the request carries, or null (a guest or a stale token). */
    public State.User user() {
        return server.signedIn(s("user_id"), s("token"));
    }

    /** 1-based page ("page"). */
    public int page() {
        return Math.max(1, i("page", 1));
    }

    /** Page size ("page_size", else the given one). */
    public int size(int otherwise) {
        int n = i("page_size", otherwise);
        return n > 0 ? n : otherwise;
    }

    /** Comma-separated ids of a field, trimmed, blanks dropped. */
    public java.util.List<String> ids(String key) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (String id : s(key).split(",")) if (!id.trim().isEmpty()) out.add(id.trim());
        return out;
    }
}

// Part of the stand-in for the app's server: the state it keeps (users and tokens, books and chapters
// from data.json, shelf, history, comments, likes, settings, messages, reports) and the JSON shapes
// the app's entity classes read. Public members are for tests.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public abstract class State {

    public static class User {
        public String id, name, email, password /* MD5 hex, as the app sends it */, token, type = "mangaonline" /* or "facebook", "google": the app compares these */;
        public String headPic = "pics/head.png", picTime = "0", paypalButton = "", followingPrivacy = "1";
        public String fcmToken = "";
        public int isVip;
        /** Favourite categories (category/setting/): comma ids and the novel switch. */
        public String categoryLove = "";
        public int includeNovel = 1;
        /** user_setting/ keys: dnd_open, notice_voice, notice_shock, dnd_start_hour, dnd_end_hour. */
        public final Map<String, String> settings = new ConcurrentHashMap<>();
    }

    public static class Follow {
        public String userId, bookId, setTop = "0", readingId = "1" /* 1 reading, 30 dropped, 90 finished */;
        public long addTime, lastTime;
    }

    public static class Read {
        public String userId, bookId, chapterId;
        public long time;
    }

    /** A comment or a reply (replyId = the comment it answers) on a book, chapter or article. */
    public static class Comment {
        public String id, kind /* "book", "chapter", "article" */, bookId = "", chapterId = "", articleId = "";
        public String userId, content, stars = "0", replyId = "", picUrl = "";
        public long time;
        public final Set<String> likes = ConcurrentHashMap.newKeySet();
    }

    final JsonObject data;
    public final JsonObject config;
    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> books = new LinkedHashMap<>();
    /** Chapters by id; each carries book_id and no (1-based order in its book). */
    public final Map<String, JsonObject> chapters = new LinkedHashMap<>();
    public final Map<String, JsonObject> articles = new LinkedHashMap<>();
    public final Map<String, String> categories = new LinkedHashMap<>();
    // Lists tests may read while a request changes them: copy-on-write, safe to iterate.
    public final List<Follow> follows = new CopyOnWriteArrayList<>();
    public final List<Read> history = new CopyOnWriteArrayList<>();
    public final List<Comment> comments = new CopyOnWriteArrayList<>();
    /** Notices for notice/my_list/: each has "to" (user id) and the MessageEntity fields. */
    public final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    /** user_report/create/ bodies, and purchases sent to users/paid/. */
    public final List<JsonObject> reports = new CopyOnWriteArrayList<>(), payments = new CopyOnWriteArrayList<>();
    /** Uploaded files, served at url() + "files/<name>". */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final AtomicInteger ids = new AtomicInteger(5000);

    State() {
        data = BackendServer.parseObject(readResource("/backend/data.json"));
        config = data.getAsJsonObject("config");
        for (JsonElement e : data.getAsJsonArray("categories"))
            categories.put(str(e, "id"), str(e, "name"));
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = addUser(str(u, "user_name"), str(u, "email"), str(u, "password"));
            users.remove(user.id);
            user.id = str(u, "user_id");
            user.isVip = u.get("is_vip").getAsInt();
            user.paypalButton = str(u, "paypal_button");
            users.put(user.id, user);
        }
        for (JsonElement e : data.getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            int no = 0;
            for (JsonElement c : b.getAsJsonArray("chapters")) {
                JsonObject ch = c.getAsJsonObject();
                ch.addProperty("book_id", str(b, "id"));
                ch.addProperty("no", ++no);
                chapters.put(str(ch, "id"), ch);
            }
            books.put(str(b, "id"), b);
        }
        for (JsonElement e : data.getAsJsonArray("articles"))
            articles.put(str(e, "id"), e.getAsJsonObject().deepCopy());
    }

    abstract String url();

    // ---------------------------------------------------------------- users

    /** Registers a user (password in plain text; the state keeps its MD5 as the app sends it). */
    public User addUser(String name, String email, String password) {
        User u = new User();
        u.id = String.valueOf(ids.incrementAndGet());
        u.name = name;
        u.email = email;
        u.password = md5(password);
        u.token = newToken();
        u.headPic = abs(u.headPic);
        users.put(u.id, u);
        return u;
    }

    public User user(String id) {
        return id == null ? null : users.get(id);
    }

    public User userByEmail(String email) {
        for (User u : users.values()) if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    public User userByName(String name) {
        for (User u : users.values()) if (u.name != null && u.name.equalsIgnoreCase(name)) return u;
        return null;
    }

    /** The user that user_id and token name together, or null. */
    public User signedIn(String userId, String token) {
        User u = user(userId);
        return u != null && token != null && token.equals(u.token) ? u : null;
    }

    /** A password as sent (MD5 hex, or plain text) matches the user's. */
    static boolean passwordMatches(User u, String sent) {
        return sent != null && (sent.equalsIgnoreCase(u.password) || md5(sent).equalsIgnoreCase(u.password));
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---------------------------------------------------------------- shelf and history

    public Follow follow(String userId, String bookId) {
        for (Follow f : follows) if (f.userId.equals(userId) && f.bookId.equals(bookId)) return f;
        return null;
    }

    /** Puts a book on a user's shelf (no-op when it is there). */
    public Follow addFollow(String userId, String bookId) {
        Follow f = follow(userId, bookId);
        if (f != null) return f;
        f = new Follow();
        f.userId = userId;
        f.bookId = bookId;
        f.addTime = f.lastTime = System.currentTimeMillis();
        follows.add(f);
        return f;
    }

    public List<Follow> followsOf(String userId) {
        return filter(follows, f -> f.userId.equals(userId));
    }

    public List<Read> historyOf(String userId) {
        return filter(history, r -> r.userId.equals(userId));
    }

    /** Records a chapter read by a user (replaces an older read of the same book). */
    public Read addRead(String userId, String chapterId) {
        JsonObject ch = chapters.get(chapterId);
        if (ch == null) return null;
        Read r = new Read();
        r.userId = userId;
        r.chapterId = chapterId;
        r.bookId = str(ch, "book_id");
        r.time = System.currentTimeMillis();
        history.removeIf(o -> o.userId.equals(userId) && o.bookId.equals(r.bookId));
        history.add(0, r);
        return r;
    }

    // ---------------------------------------------------------------- comments

    public Comment comment(String id) {
        for (Comment c : comments) if (c.id.equals(id)) return c;
        return null;
    }

    /** Adds a comment ("book", "chapter" or "article" kind) and returns it. */
    public Comment addComment(String kind, String userId, String targetId, String content) {
        Comment c = new Comment();
        c.id = String.valueOf(ids.incrementAndGet());
        c.kind = kind;
        c.userId = userId;
        c.content = content;
        c.time = System.currentTimeMillis();
        if (kind.equals("article")) c.articleId = targetId;
        else if (kind.equals("chapter")) {
            c.chapterId = targetId;
            JsonObject ch = chapters.get(targetId);
            c.bookId = ch == null ? "" : str(ch, "book_id");
        } else c.bookId = targetId;
        comments.add(c);
        return c;
    }

    /** Top-level comments of a kind on a target (book, chapter or article id), newest first. */
    public List<Comment> commentsOn(String kind, String targetId) {
        List<Comment> out = filter(comments, c -> c.kind.equals(kind) && c.replyId.isEmpty() && target(c).equals(targetId));
        out.sort((a, b) -> Long.compare(b.time, a.time));
        return out;
    }

    public List<Comment> replies(String commentId) {
        return filter(comments, c -> c.replyId.equals(commentId));
    }

    static String target(Comment c) {
        return c.kind.equals("article") ? c.articleId : c.kind.equals("chapter") ? c.chapterId : c.bookId;
    }

    /** Leaves a notice for a user (notice/my_list/): title "<from's name> <text>", then content. */
    public JsonObject addMessage(String toUserId, String type, User from, String text, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("to", toUserId);
        m.addProperty("id", String.valueOf(ids.incrementAndGet()));
        m.addProperty("type", type);
        m.addProperty("text", text);
        m.addProperty("content", content);
        m.addProperty("add_time", date(System.currentTimeMillis()));
        if (from != null) {
            m.addProperty("opt_user_id", from.id);
            m.addProperty("user_name", from.name);
            m.addProperty("head_pic", abs(from.headPic));
            m.addProperty("pic_time", from.picTime);
            m.addProperty("is_vip", from.isVip);
        }
        messages.add(0, m);
        return m;
    }

    // ---------------------------------------------------------------- JSON shapes the app reads

    /** UserInfo: user_id, user_name, head_pic, pic_time, is_vip, paypal_button. */
    public JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        if (u == null) return o;
        o.addProperty("user_id", u.id);
        o.addProperty("user_name", u.name);
        o.addProperty("head_pic", abs(u.headPic));
        o.addProperty("pic_time", u.picTime);
        o.addProperty("is_vip", u.isVip);
        o.addProperty("paypal_button", u.paypalButton);
        o.addProperty("cover", abs(u.headPic));
        return o;
    }

    /** BookInfo as the lists and the book page read it; viewer (may be null) gives is_following. */
    public JsonObject bookJson(JsonObject b, User viewer) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : b.entrySet())
            if (!e.getKey().equals("chapters") && !e.getKey().equals("uploader")) o.add(e.getKey(), e.getValue());
        String id = str(b, "id");
        o.addProperty("book_id", id);
        o.addProperty("cover", abs(b.has("cover") ? str(b, "cover") : "pics/cover-" + id + ".png"));
        List<String> names = new ArrayList<>();
        for (String c : str(b, "category_ids").split(",")) if (categories.containsKey(c)) names.add(categories.get(c));
        o.addProperty("category_str", String.join(",", names));
        JsonArray chs = b.getAsJsonArray("chapters");
        JsonObject last = chs.size() == 0 ? null : chs.get(chs.size() - 1).getAsJsonObject();
        o.addProperty("last_chapter_title", last == null ? "" : str(last, "title"));
        o.addProperty("last_chapter_id", last == null ? "" : str(last, "id"));
        o.addProperty("chapter_num", chs.size());
        o.addProperty("modify_time", date(Long.parseLong(str(b, "add_time")) * 1000));
        o.addProperty("int_mark", Float.parseFloat(str(b, "rate_star")));
        o.add("uploader", userJson(user(str(b, "uploader"))));
        o.addProperty("is_following", viewer != null && follow(viewer.id, id) != null);
        o.addProperty("follow_num", String.valueOf(filter(follows, f -> f.bookId.equals(id)).size()));
        return o;
    }

    public JsonObject bookJson(String id, User viewer) {
        JsonObject b = books.get(id);
        return b == null ? null : bookJson(b, viewer);
    }

    public JsonArray booksJson(Collection<JsonObject> list, User viewer) {
        return map(list, b -> bookJson(b, viewer));
    }

    /** One shape for CommentEntity, CommentNoBookEntity and CommentReplyEntity: cmt_id, book_id, chapter_id,
     *  article_id, reply_id, user, stars, add_time, content, file_info{url,thumb_url} (null without a picture),
     *  like_num (String), is_liked (viewer), like_users, sub_num (String), sub (first replies), book{id,name,cover}. */
    public JsonObject commentJson(Comment c, User viewer) {
        return commentJson(c, viewer, 4, 20);
    }

    /** ... with at most subNum replies in "sub" and userNum users in "like_users". */
    public JsonObject commentJson(Comment c, User viewer, int subNum, int userNum) {
        JsonObject o = new JsonObject();
        o.addProperty("cmt_id", c.id);
        o.addProperty("id", c.id);
        o.addProperty("book_id", c.bookId);
        o.addProperty("chapter_id", c.chapterId);
        o.addProperty("article_id", c.articleId);
        o.addProperty("reply_id", c.replyId);
        o.add("user", userJson(user(c.userId)));
        o.addProperty("stars", c.stars);
        o.addProperty("add_time", date(c.time));
        o.addProperty("content", c.content);
        if (!c.picUrl.isEmpty()) {
            JsonObject file = new JsonObject();
            file.addProperty("url", c.picUrl);
            file.addProperty("thumb_url", c.picUrl);
            o.add("file_info", file);
        }
        o.addProperty("like_num", String.valueOf(c.likes.size()));
        o.addProperty("is_liked", viewer != null && c.likes.contains(viewer.id));
        o.add("like_users", map(page(new ArrayList<>(c.likes), 1, userNum), id -> userJson(user(id))));
        List<Comment> subs = replies(c.id);
        o.addProperty("sub_num", String.valueOf(subs.size()));
        o.add("sub", map(page(subs, 1, subNum), sub -> commentJson(sub, viewer, 0, userNum)));
        JsonObject b = books.get(c.bookId);
        if (b != null) {
            JsonObject book = new JsonObject();
            book.addProperty("id", c.bookId);
            book.addProperty("name", str(b, "name"));
            book.addProperty("cover", url() + "pics/cover-" + c.bookId + ".png");
            o.add("book", book);
        }
        return o;
    }

    /** Prefixes the server's URL to the relative picture paths of data.json ("pics/..."); before the
     *  server listens (seeding) the path stays relative and userJson/bookJson prefix it later. */
    String abs(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") || !listening() ? path : url() + path;
    }

    abstract boolean listening();

    // ---------------------------------------------------------------- small helpers

    static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static <T> List<T> filter(Collection<T> all, java.util.function.Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : all) if (keep.test(t)) out.add(t);
        return out;
    }

    static <T> JsonArray map(Collection<T> all, Function<T, JsonElement> f) {
        JsonArray out = new JsonArray();
        for (T t : all) out.add(f.apply(t));
        return out;
    }

    /** The page'th (1-based) slice of size items. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readResource(String name) {
        try (InputStreamReader in = new InputStreamReader(State.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            for (int n; (n = in.read(buf)) > 0; ) sb.append(buf, 0, n);
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException("backend data file " + name + " missing from the class path", e);
        }
    }

    /** The stored upload at "files/<name>", or null. */
    byte[] upload(String path) {
        return uploads.get(path.substring("files/".length()));
    }

    /** Keeps an uploaded file and returns its URL. */
    String keepUpload(byte[] bytes) {
        String name = ids.incrementAndGet() + ".png";
        uploads.put(name, bytes);
        return url() + "files/" + name;
    }
}

// Part of the stand-in for the app's server: books and chapters (book page, reader), the shelf
// (follows, pin, surprise), reading history, and every book list (home, categories, rankings, search).
package backend;

import static backend.BackendServer.check;
import static backend.BackendServer.ok;
import static backend.State.str;

import backend.State.Follow;
import backend.State.Read;
import backend.State.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Predicate;

final class BookApi {

    private BookApi() {
    }

    static void register(BackendServer s) {
        // ------------------------------------------------------------ book page and reader
        s.on("book/info/", r -> ok("info", book(s, r.s("book_id"), r.user())));
        s.on("elite/love/", r -> {
            JsonObject b = s.books.get(r.s("book_id"));
            List<JsonObject> like = books(s, o -> o != b);
            if (b != null) like.sort(Comparator.comparing(o -> shared(b, o) == 0));
            return ok("list", s.booksJson(State.page(like, 1, r.i("num", 6)), r.user()));
        });
        s.on("chapter/book_list/", r -> {
            JsonObject b = s.books.get(r.s("book_id"));
            check(b != null, "No such book");
            return ok("list", State.map(chapters(b), ch -> chapterJson(b, ch)));
        });
        s.on("chapter/info/", r -> {
            JsonObject ch = s.chapters.get(r.any("chapter_id", "id"));
            check(ch != null, "No such chapter");
            JsonObject b = s.books.get(str(ch, "book_id"));
            List<JsonObject> all = chapters(b);
            int i = all.indexOf(ch);
            JsonObject info = chapterJson(b, ch);
            info.addProperty("url", str(bookWeb(s, b), "url") + "#" + str(ch, "id"));
            info.add("prev", i == 0 ? null : chapterJson(b, all.get(i - 1)));
            info.add("next", i == all.size() - 1 ? null : chapterJson(b, all.get(i + 1)));
            JsonArray pics = new JsonArray();
            for (int n = 1; n <= ch.get("pics").getAsInt(); n++) {
                JsonObject p = new JsonObject();
                p.addProperty("pic_path", s.url() + "pics/" + str(ch, "id") + "-" + n + ".png");
                p.addProperty("pic_path_1", "");
                p.addProperty("pic_path_2", "");
                pics.add(p);
            }
            info.add("pic_list", pics);
            User u = r.user();
            if (u != null) s.addRead(u.id, str(ch, "id"));
            JsonObject o = ok("info", info);
            o.addProperty("date_time", State.date(System.currentTimeMillis()));
            JsonArray from = new JsonArray();
            from.add("seven");
            o.add("manga_from", from);
            return o;
        });

        // ------------------------------------------------------------ shelf
        s.on("follow/create/", r -> {
            User u = s.me(r);
            for (String id : r.ids("book_ids")) {
                check(s.books.containsKey(id), "No such book " + id);
                s.addFollow(u.id, id);
            }
            return ok();
        });
        s.on("follow/destroy/", r -> {
            User u = s.me(r);
            List<String> ids = r.ids("book_ids");
            s.follows.removeIf(f -> f.userId.equals(u.id) && ids.contains(f.bookId));
            return ok();
        });
        s.on("follow/set_top/", r -> setTop(s, r, "1"));
        s.on("follow/cancel_top/", r -> setTop(s, r, "0"));
        s.on("follow/move/", r -> {
            User u = s.me(r);
            for (String id : r.ids("book_ids")) {
                Follow f = s.follow(u.id, id);
                if (f != null) f.readingId = r.s("type");
            }
            return ok();
        });
        s.on("follow/show/", r -> {
            User u = s.me(r);
            JsonObject o = ok("list", State.map(s.followsOf(u.id), f -> shelfJson(s, f, u)));
            o.addProperty("all_num", String.valueOf(s.followsOf(u.id).size()));
            return o;
        });
        s.on("follow/open/", r -> {
            User owner = s.user(r.any("uid", "target_user_id", "target_id", "people_id", "person_id", "user_id"));
            check(owner != null, "No such user");
            User viewer = r.user();
            boolean hidden = owner.followingPrivacy.equals("2") && viewer != owner;
            List<Follow> all = hidden ? new ArrayList<>() : s.followsOf(owner.id);
            JsonObject o = ok("list", State.map(State.page(all, r.page(), r.size(18)), f -> shelfJson(s, f, viewer)));
            o.addProperty("all_num", String.valueOf(all.size()));
            o.addProperty("following_privacy", owner.followingPrivacy);
            return o;
        });
        s.on("elite/random/", r -> {
            User u = r.user();
            List<JsonObject> pool = books(s, b -> u == null || s.follow(u.id, str(b, "id")) == null);
            if (pool.isEmpty()) pool = books(s, b -> true);
            java.util.Collections.shuffle(pool);
            JsonObject info = s.bookJson(pool.get(0), u);
            JsonObject o = ok("info", info);
            o.addProperty("book_id", str(info, "id"));
            o.add("list", s.booksJson(State.page(pool, 1, Math.max(1, s.config.get("rand_content").getAsInt())), u));
            return o;
        });

        // ------------------------------------------------------------ history
        s.on("history/show/", r -> {
            User u = s.me(r);
            List<Read> mine = s.historyOf(u.id);
            JsonObject o = ok("list", State.map(State.page(mine, r.page(), r.size(20)), h -> historyJson(s, h)));
            o.addProperty("all_num", String.valueOf(mine.size()));
            return o;
        });
        s.on("history/clear/", r -> {
            User u = s.me(r);
            s.history.removeIf(h -> h.userId.equals(u.id));
            return ok("list", new JsonArray());
        });
        s.on("history/destroy/", r -> {
            User u = s.me(r);
            List<String> ids = r.ids("chapter_ids");
            s.history.removeIf(h -> h.userId.equals(u.id) && (ids.contains(h.chapterId) || ids.contains(h.bookId)));
            return ok();
        });

        // ------------------------------------------------------------ lists
        s.on("elite/hot/", r -> list(s, r, books(s, b -> true), "hot"));
        s.on("elite/latest/", r -> list(s, r, books(s, b -> true), "update"));
        s.on("elite/new_book/", r -> {
            JsonObject o = list(s, r, books(s, b -> b.get("is_new").getAsBoolean()), "new");
            User u = r.user();
            o.addProperty("show_ads", u != null && u.isVip == 1 ? 0 : s.config.get("show_ads").getAsInt());
            return o;
        });
        s.on("book/original/", r -> list(s, r, books(s, b -> b.get("is_original").getAsBoolean()), r.s("sort")));
        s.on("book/for_you/", r -> {
            User u = r.user();
            return list(s, r, books(s, b -> u == null || s.follow(u.id, str(b, "id")) == null), r.any("sort", "rate"));
        });
        s.on("category/love/", r -> list(s, r, loved(s, r.user()), r.s("sort")));
        s.on("book/author_books/", r -> ok("book_list",
                s.booksJson(books(s, b -> str(b, "author").equalsIgnoreCase(r.s("author"))), r.user())));
        s.on("book/user_books/", r -> {
            String uid = r.any("uid", "target_user_id", "target_id", "user_id");
            List<JsonObject> mine = books(s, b -> str(b, "uploader").equals(uid));
            return ok("book_list", s.booksJson(State.page(mine, r.page(), r.size(20)), r.user()));
        });
        s.on("book/search/", r -> {
            String k = r.any("keyword", "key", "name").toLowerCase();
            return list(s, r, books(s, b -> (str(b, "name") + " " + str(b, "alternative") + " " + str(b, "author"))
                    .toLowerCase().contains(k)), "hot");
        });
        s.on("book/category_books/", r -> {
            String cat = r.s("category_id").isEmpty() ? categoryId(s, r.s("category_name")) : r.s("category_id");
            // The list screen's leading "all" chip of each filter row sends the row's own name (year="year").
            java.util.function.Function<String, String> f = k -> r.s(k).equals(k) ? "" : r.s(k);
            return list(s, r, books(s, b -> (cat.isEmpty() || inCategory(b, cat))
                    && matches(f.apply("alphabetic"), str(b, "name").substring(0, 1))
                    && matches(f.apply("year"), str(b, "year")) && matches(f.apply("status"), str(b, "status"))), f.apply("sort"));
        });
        s.on("book/search_high/", r -> {
            String done = r.s("completed");
            List<String> in = r.ids("category_id"), out = r.ids("out_category_id");
            double stars = r.s("rate_star").isEmpty() ? 0 : Double.parseDouble(r.s("rate_star"));
            return list(s, r, books(s, b -> str(b, "name").toLowerCase().contains(r.s("name").toLowerCase())
                    && str(b, "author").toLowerCase().contains(r.s("author").toLowerCase())
                    && in.stream().allMatch(c -> inCategory(b, c)) && out.stream().noneMatch(c -> inCategory(b, c))
                    && matches(r.s("released"), str(b, "year"))
                    && Double.parseDouble(str(b, "rate_star")) >= stars
                    && (done.isEmpty() || (done.equals("1") || done.equals("true")) == str(b, "status").equals("2"))), "update");
        });

        // ------------------------------------------------------------ filters and categories
        s.on("book/filters_new/", r -> {
            JsonArray list = new JsonArray();
            list.add(filter("alphabetic", letters(s)));
            list.add(filter("year", years(s)));
            list.add(filter("status", s.data.getAsJsonArray("status_list")));
            list.add(filter("sort", s.data.getAsJsonArray("sorts")));
            return ok("list", list);
        });
        s.on("book/category/", r -> {
            JsonObject o = ok("list", categoriesJson(s));
            o.add("status_list", s.data.getAsJsonArray("status_list").deepCopy());
            JsonObject newBook = new JsonObject(); // the directory's "new books" chip (opens the new-book list)
            newBook.addProperty("key", "new_book");
            newBook.addProperty("desc", "New books");
            o.getAsJsonArray("status_list").add(newBook);
            JsonArray abc = new JsonArray();
            for (char c = 'A'; c <= 'Z'; c++) abc.add(String.valueOf(c));
            o.add("alphabetic", abc);
            return o;
        });
        s.on("book/search_filters/", r -> {
            JsonObject list = new JsonObject();
            list.add("year_list", years(s));
            list.add("category_list", categoriesJson(s));
            return ok("list", list);
        });
        s.on("category/setting/", r -> {
            User u = s.me(r);
            JsonObject o = ok("all_category", categoriesJson(s));
            o.addProperty("include_novel", u.includeNovel);
            o.addProperty("category_love", u.categoryLove);
            return o;
        });
        s.on("category/update_setting/", r -> {
            User u = s.me(r);
            for (String id : r.ids("category_love")) check(s.categories.containsKey(id), "No such category " + id);
            u.categoryLove = String.join(",", r.ids("category_love"));
            u.includeNovel = r.i("include_novel", u.includeNovel);
            return ok();
        });
        s.on("article/multi/", r -> home(s, r));
    }

    // ---------------------------------------------------------------- answers

    static JsonObject book(BackendServer s, String id, User viewer) {
        JsonObject b = s.books.get(id);
        check(b != null, "No such book");
        JsonObject o = s.bookJson(b, viewer);
        o.addProperty("url", str(bookWeb(s, b), "url"));
        o.addProperty("show_ads", viewer != null && viewer.isVip == 1 ? 0 : s.config.get("show_ads").getAsInt());
        JsonArray tags = new JsonArray();
        for (String t : str(o, "category_str").split(",")) if (!t.isEmpty()) tags.add(t);
        o.add("tags", tags);
        return o;
    }

    static JsonObject bookWeb(BackendServer s, JsonObject b) {
        JsonObject o = new JsonObject();
        o.addProperty("url", s.url() + "web/book/" + str(b, "id") + ".html");
        return o;
    }

    /** BookChapterEntity: id, book_id, title, no, is_new (the newest chapter of a new book), add_time. */
    static JsonObject chapterJson(JsonObject b, JsonObject ch) {
        List<JsonObject> all = chapters(b);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(ch, "id"));
        o.addProperty("book_id", str(b, "id"));
        o.addProperty("title", str(ch, "title"));
        o.addProperty("no", str(ch, "no"));
        o.addProperty("is_new", b.get("is_new").getAsBoolean() && all.indexOf(ch) == all.size() - 1);
        o.addProperty("add_time", State.date((Long.parseLong(str(b, "add_time")) + 86400L * ch.get("no").getAsInt()) * 1000));
        return o;
    }

    static List<JsonObject> chapters(JsonObject b) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.getAsJsonArray("chapters")) out.add(e.getAsJsonObject());
        return out;
    }

    /** BookshelfEntity: id, lang, set_top, user_id, book_id, reading_id, add_time, last_time (ms), check_time,
     *  title, is_update (a chapter newer than the last one read), og_time, info (BookInfo), type. */
    static JsonObject shelfJson(BackendServer s, Follow f, User viewer) {
        JsonObject info = s.bookJson(f.bookId, viewer);
        Read last = null;
        for (Read h : s.historyOf(f.userId)) if (h.bookId.equals(f.bookId)) last = h;
        JsonObject o = new JsonObject();
        o.addProperty("id", f.userId + "-" + f.bookId);
        o.addProperty("lang", "en");
        o.addProperty("set_top", f.setTop);
        o.addProperty("user_id", f.userId);
        o.addProperty("book_id", f.bookId);
        o.addProperty("reading_id", f.readingId);
        o.addProperty("add_time", String.valueOf(f.addTime));
        o.addProperty("last_time", String.valueOf(Math.max(f.lastTime, last == null ? 0 : last.time)));
        o.addProperty("check_time", "0");
        o.addProperty("title", last == null ? "" : str(s.chapters.get(last.chapterId), "title"));
        o.addProperty("is_update", last != null && !last.chapterId.equals(str(info, "last_chapter_id")));
        o.addProperty("og_time", "0");
        o.add("info", info);
        o.addProperty("type", 0);
        return o;
    }

    /** HistoryEntity: id, user_id, type, book_id, chapter_id, add_time, title (chapter), author, name, cover,
     *  url, book_url, lang, show_ads, copy_limit. */
    static JsonObject historyJson(BackendServer s, Read h) {
        JsonObject b = s.bookJson(h.bookId, null);
        JsonObject o = new JsonObject();
        o.addProperty("id", h.bookId);
        o.addProperty("user_id", h.userId);
        o.addProperty("type", "1");
        o.addProperty("book_id", h.bookId);
        o.addProperty("chapter_id", h.chapterId);
        o.addProperty("add_time", State.date(h.time));
        o.addProperty("title", str(s.chapters.get(h.chapterId), "title"));
        for (String k : new String[]{"author", "name", "cover", "copy_limit"}) o.addProperty(k, str(b, k));
        o.addProperty("book_url", str(bookWeb(s, s.books.get(h.bookId)), "url"));
        o.addProperty("url", str(bookWeb(s, s.books.get(h.bookId)), "url") + "#" + h.chapterId);
        o.addProperty("lang", "en");
        o.addProperty("show_ads", s.config.get("show_ads").getAsInt());
        return o;
    }

    static JsonObject setTop(BackendServer s, Req r, String top) {
        Follow f = s.follow(s.me(r).id, r.s("book_id"));
        check(f != null, "This book is not on your shelf");
        f.setTop = top;
        return ok();
    }

    /** A page of books, sorted ("hot", "rate", "new", "update"; other = data order), as BookListEntity.list. */
    static JsonObject list(BackendServer s, Req r, List<JsonObject> books, String sort) {
        Comparator<JsonObject> by = sort.equals("hot") ? num("all_views") : sort.equals("rate") ? num("rate_star")
                : sort.equals("new") || sort.equals("update") ? num("add_time") : null;
        if (by != null) books.sort(by.reversed());
        return ok("list", s.booksJson(State.page(books, r.page(), r.size(20)), r.user()));
    }

    static Comparator<JsonObject> num(String key) {
        return Comparator.comparingDouble(b -> Double.parseDouble(str(b, key)));
    }

    static List<JsonObject> books(BackendServer s, Predicate<JsonObject> keep) {
        return State.filter(s.books.values(), keep);
    }

    /** Books of the user's favourite categories (all when none is set), without novels if switched off. */
    static List<JsonObject> loved(BackendServer s, User u) {
        List<String> love = u == null || u.categoryLove.isEmpty() ? new ArrayList<>() : List.of(u.categoryLove.split(","));
        String novel = categoryId(s, "Novel");
        return books(s, b -> (love.isEmpty() || love.stream().anyMatch(c -> inCategory(b, c)))
                && (u == null || u.includeNovel == 1 || !inCategory(b, novel)));
    }

    static boolean inCategory(JsonObject b, String categoryId) {
        return List.of(str(b, "category_ids").split(",")).contains(categoryId);
    }

    static long shared(JsonObject a, JsonObject b) {
        return List.of(str(a, "category_ids").split(",")).stream().filter(c -> inCategory(b, c)).count();
    }

    static String categoryId(BackendServer s, String name) {
        for (java.util.Map.Entry<String, String> e : s.categories.entrySet())
            if (e.getValue().equalsIgnoreCase(name)) return e.getKey();
        return "";
    }

    /** A filter value matches when blank, "0" or "all", or equal (ignoring case). */
    static boolean matches(String wanted, String value) {
        return wanted.isEmpty() || wanted.equals("0") || wanted.equalsIgnoreCase("all") || wanted.equalsIgnoreCase(value);
    }

    static JsonArray categoriesJson(BackendServer s) {
        JsonArray out = new JsonArray();
        s.categories.forEach((id, name) -> {
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("name", name);
            out.add(c);
        });
        return out;
    }

    static JsonObject filter(String type, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add("data", data);
        return o;
    }

    /** [{key, desc}] items with desc = key. */
    static JsonArray items(Iterable<String> keys) {
        JsonArray out = new JsonArray();
        for (String k : keys) {
            JsonObject i = new JsonObject();
            i.addProperty("key", k);
            i.addProperty("desc", k);
            out.add(i);
        }
        return out;
    }

    static JsonArray letters(BackendServer s) {
        TreeSet<String> set = new TreeSet<>();
        for (JsonObject b : s.books.values()) set.add(str(b, "name").substring(0, 1).toUpperCase());
        return items(set);
    }

    static JsonArray years(BackendServer s) {
        TreeSet<String> set = new TreeSet<>(Comparator.reverseOrder());
        for (JsonObject b : s.books.values()) set.add(str(b, "year"));
        return items(set);
    }

    /** EntityResponseHomeData: activity (banners), latest (articles), og_book, hot_update, cate_love, you_like, cmt. */
    static JsonObject home(BackendServer s, Req r) {
        User u = r.user();
        JsonObject o = ok();
        JsonArray banners = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("cover", s.abs(str(b, "cover")));
            b.add("user", s.userJson(s.user(str(b, "user_id"))));
            banners.add(b);
        }
        o.add("activity", banners);
        o.add("latest", State.map(State.page(new ArrayList<>(s.articles.values()), 1, r.i("article_num", 8)),
                a -> ArticleApi.articleJson(s, a)));
        o.add("og_book", s.booksJson(books(s, b -> b.get("is_original").getAsBoolean()), u));
        List<JsonObject> hot = books(s, b -> true);
        hot.sort(num("add_time").reversed());
        o.add("hot_update", s.booksJson(hot, u));
        o.add("cate_love", s.booksJson(loved(s, u), u));
        o.add("you_like", s.booksJson(books(s, b -> u == null || s.follow(u.id, str(b, "id")) == null), u));
        o.add("cmt", State.map(State.page(CommentApi.hot(s), 1, r.i("cmt_num", 20)), c -> s.commentJson(c, u)));
        return o;
    }
}

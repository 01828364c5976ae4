// Part of the stand-in for the app's server: articles (page, lists, a user's articles) and the plain
// web pages that book and article URLs point at.
package backend;

import static backend.BackendServer.check;
import static backend.BackendServer.ok;
import static backend.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ArticleApi {

    private ArticleApi() {
    }

    static void register(BackendServer s) {
        s.on("article/show/", r -> {
            JsonObject a = s.articles.get(r.any("article_id", "id"));
            check(a != null, "This article was removed");
            a.addProperty("views", String.valueOf(Integer.parseInt(str(a, "views")) + 1));
            JsonObject info = articleJson(s, a);
            info.addProperty("content", str(a, "content"));
            JsonArray pics = new JsonArray();
            pics.add(s.abs(str(a, "main_pic")));
            info.add("pic_list", pics);
            List<JsonObject> books = new ArrayList<>();
            for (String id : str(a, "book_ids").split(",")) if (s.books.containsKey(id)) books.add(s.books.get(id));
            info.add("book_list", s.booksJson(books, r.user()));
            return ok("info", info);
        });
        s.on("article/elite/", r -> ok("list", list(s, State.filter(s.articles.values(), a -> a.get("elite").getAsBoolean()),
                "add_time", 1, r.i("num", r.i("article_list_num", r.size(5))))));
        s.on("article/latest/", r -> ok("list", list(s, new ArrayList<>(s.articles.values()), "add_time", r.page(), r.size(20))));
        s.on("article/hot/", r -> ok("list", list(s, new ArrayList<>(s.articles.values()), "views", r.page(), r.size(20))));
        s.on("article/user/", r -> {
            String uid = r.any("uid", "target_user_id", "target_id", "user_id");
            return ok("list", list(s, State.filter(s.articles.values(), a -> str(a, "user_id").equals(uid)),
                    "add_time", r.page(), r.i("size", r.size(20))));
        });
    }

    /** A page of articles, highest of a numeric field first. */
    static JsonArray list(BackendServer s, List<JsonObject> all, String by, int page, int size) {
        all.sort(Comparator.comparingLong((JsonObject a) -> Long.parseLong(str(a, by))).reversed());
        return State.map(State.page(all, page, size), a -> articleJson(s, a));
    }

    /** EntityArticleForList / EntityArticleForPerson / EntityArticleInfo: id, title, url, main_pic, views, add_time, user. */
    static JsonObject articleJson(BackendServer s, JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "views"}) o.addProperty(k, str(a, k));
        o.addProperty("url", s.url() + "web/article/" + str(a, "id") + ".html");
        o.addProperty("main_pic", s.abs(str(a, "main_pic")));
        o.addProperty("add_time", State.date(Long.parseLong(str(a, "add_time")) * 1000));
        o.add("user", s.userJson(s.user(str(a, "user_id"))));
        return o;
    }

    /** The web page at "web/book/<id>.html" or "web/article/<id>.html", or null. */
    static String page(BackendServer s, String path) {
        String id = path.replaceAll(".*/|\\.html$", "");
        JsonObject o = path.startsWith("web/book/") ? s.books.get(id) : path.startsWith("web/article/") ? s.articles.get(id) : null;
        if (o == null) return null;
        String title = o.has("title") ? str(o, "title") : str(o, "name");
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + (o.has("content") ? "<p>" + str(o, "content") + "</p>" : str(o, "intro")) + "</body></html>";
    }
}

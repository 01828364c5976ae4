// Part of the stand-in for the app's server: comments and replies on books, chapters and articles,
// their likes, popular comments and a user's comments. Replies and likes leave the author a notice.
package backend;

import static backend.BackendServer.check;
import static backend.BackendServer.ok;

import backend.State.Comment;
import backend.State.User;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

final class CommentApi {

    private CommentApi() {
    }

    static void register(BackendServer s) {
        // path, like path, kind, target field, notice types for a reply and a like (MessageAdapter's types)
        family(s, "comments/", "comment_like/", "book", "book_id", "2", "3");
        family(s, "comment_chapter/", "comment_chapter_like/", "chapter", "chapter_id", "5", "7");
        family(s, "comment_article/", "comment_article_like/", "article", "article_id", "6", "8");
        s.on("comments/hot/", r -> ok("list", State.map(State.page(hot(s), r.page(), r.size(20)), c -> s.commentJson(c, r.user()))));
        s.on("comments/user/", r -> {
            String uid = r.any("uid", "target_user_id", "target_id", "people_id", "user_id");
            int type = r.i("cmt_type", 1);
            String kind = type == 2 ? "chapter" : type == 3 ? "article" : "book";
            List<Comment> mine = State.filter(s.comments, c -> c.userId.equals(uid) && c.kind.equals(kind));
            mine.sort(Comparator.comparingLong((Comment c) -> c.time).reversed());
            JsonObject o = ok("list", State.map(State.page(mine, r.page(), r.size(20)), c -> s.commentJson(c, r.user())));
            o.addProperty("all_num", String.valueOf(mine.size()));
            return o;
        });
    }

    /** Book comments (not replies), most liked first, then newest. */
    static List<Comment> hot(BackendServer s) {
        List<Comment> all = State.filter(s.comments, c -> c.kind.equals("book") && c.replyId.isEmpty());
        all.sort(Comparator.comparingInt((Comment c) -> c.likes.size()).thenComparingLong(c -> c.time).reversed());
        return all;
    }

    private static void family(BackendServer s, String path, String likePath, String kind, String targetKey,
                               String replyNotice, String likeNotice) {
        s.on(path + "first_show/", r -> {
            List<Comment> list = s.commentsOn(kind, r.s(targetKey));
            if (r.s("order").equals("hot")) list.sort(Comparator.comparingInt((Comment c) -> c.likes.size()).reversed());
            JsonObject o = ok("list", State.map(State.page(list, r.page(), r.size(20)),
                    c -> s.commentJson(c, r.user(), r.i("sub_num", 4), r.i("user_num", 20))));
            o.addProperty("all_num", String.valueOf(list.size()));
            o.addProperty("lang", "en");
            return o;
        });
        s.on(path + "sub_show/", r -> {
            Comment parent = s.comment(r.s("cmt_id"));
            check(parent != null, "This comment was deleted");
            return ok("list", State.map(State.page(s.replies(parent.id), r.page(), r.size(20)), c -> s.commentJson(c, r.user())));
        });
        s.on(path + "create/", r -> {
            User u = s.me(r);
            check(!r.s("content").trim().isEmpty(), "Please write something");
            Comment parent = r.s("reply_id").isEmpty() ? null : s.comment(r.s("reply_id"));
            check(r.s("reply_id").isEmpty() || parent != null, "This comment was deleted");
            Comment replied = parent;   // a reply to a reply joins the thread of the top comment
            while (parent != null && !parent.replyId.isEmpty() && s.comment(parent.replyId) != null) parent = s.comment(parent.replyId);
            String target = parent != null ? State.target(parent) : r.s(targetKey);
            check(kind.equals("book") ? s.books.containsKey(target) : kind.equals("chapter") ? s.chapters.containsKey(target)
                    : s.articles.containsKey(target), "Nothing to comment on");
            Comment c = s.addComment(kind, u.id, target, r.s("content").trim());
            if (parent != null) c.replyId = parent.id;
            c.stars = r.s("stars").isEmpty() ? "0" : r.s("stars");
            if (!r.files.isEmpty()) c.picUrl = s.keepUpload(r.files.get(0));
            if (replied != null) notice(s, replied, replyNotice, u, "replied to your comment", c.content);
            JsonObject o = BackendServer.okMessage("Comment published");
            o.add("cmt_info", s.commentJson(c, u));
            return o;
        });
        s.on(path + "destroy/", r -> {
            User u = s.me(r);
            Comment c = s.comment(r.s("cmt_id"));
            check(c != null, "This comment was deleted");
            check(c.userId.equals(u.id), "You can only delete your own comments");
            s.comments.removeIf(o -> o == c || o.replyId.equals(c.id));
            return BackendServer.okMessage("Deleted");
        });
        s.on(likePath + "create/", r -> like(s, r, true, likeNotice));
        s.on(likePath + "destroy/", r -> like(s, r, false, likeNotice));
    }

    private static JsonObject like(BackendServer s, Req r, boolean like, String notice) {
        User u = s.me(r);
        Comment c = s.comment(r.s("cmt_id"));
        check(c != null, "This comment was deleted");
        if (like && c.likes.add(u.id)) notice(s, c, notice, u, "liked your comment", c.content);
        if (!like) c.likes.remove(u.id);
        return ok();
    }

    /** Tells a comment's author (not the actor) about a reply or a like. */
    private static void notice(BackendServer s, Comment c, String type, User from, String text, String content) {
        if (c.userId.equals(from.id)) return;
        JsonObject m = s.addMessage(c.userId, type, from, text, content);
        m.add("cmt", s.commentJson(c, null));
        JsonObject b = s.books.get(c.bookId);
        m.addProperty("book_id", c.bookId);
        m.addProperty("book_name", b == null ? "" : State.str(b, "name"));
    }
}

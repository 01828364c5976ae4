package com.beltebex.seven.book;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.entity.common.UserInfo;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.chapter_comment_detail.ChapterCommentDetailActivity;
import com.beltebex.seven.view.chapter_comment_list.ChapterCommentListActivity;
import com.beltebex.seven.view.content.ContentViewActivity;
import com.beltebex.seven.view.feedback.FeedbackActivity;
import com.beltebex.seven.view.login.ActivityLogin;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import backend.BackendServer;
import backend.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: a chapter comment written in the reader (with a picture); chapter comment list and thread. */
@RunWith(RobolectricTestRunner.class)
public class ChapterCommentTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAt() {
        TestApp.pointAt(server);
        CustomSharedPreferences.getInstance().setBooleanValue(Constants.KEY_OF_SUBS_NOTICE, true);
    }

    private static State.Comment only(String content) {
        for (State.Comment c : server.comments) {
            if (content.equals(c.content)) return c;
        }
        return null;
    }

    @Test
    public void readerSendsAChapterCommentWithAPicture() throws IOException {
        ContentViewActivity guest = ReaderTest.reader(server, "1012").get();
        guest.findViewById(R.id.send_comment).performClick();
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        assertEquals(5, login.getIntExtra("from_activity_tag", 0));

        TestApp.login(server, "chapterfan");
        ContentViewActivity activity = ReaderTest.reader(server, "1012").get();
        // The chapter first: its load closes the same wait dialog the picture scaling shows.
        TestApp.waitFor(() -> "2(3)".equals(((TextView) activity.findViewById(R.id.title)).getText().toString()));
        activity.findViewById(R.id.select_pic).performClick();
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = new File(activity.getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", chosen));
        // The picture is scaled in the background while the wait dialog shows.
        TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        ((EditText) activity.findViewById(R.id.comment_content)).setText("What a cliffhanger");
        activity.findViewById(R.id.send_comment).performClick();
        TestApp.waitFor(() -> only("What a cliffhanger") != null
                && ((EditText) activity.findViewById(R.id.comment_content)).getText().length() == 0);
        State.Comment sent = only("What a cliffhanger");
        assertEquals("1012", sent.chapterId);
        assertFalse(sent.picUrl.isEmpty());
    }

    @Test
    public void chapterCommentListPagesLikesDeletesReportsAndWrites() {
        State.User me = TestApp.login(server, "lister");
        State.User other = server.user("2");
        for (int i = 1; i <= 20; i++) server.addComment("chapter", other.id, "1013", "Comment " + i);
        State.Comment mine = server.addComment("chapter", me.id, "1013", "Mine to delete");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterCommentListActivity.class);
        intent.putExtra("bookId", "101");
        intent.putExtra("chapterId", "1013");
        ChapterCommentListActivity activity = Robolectric.buildActivity(ChapterCommentListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.comment_list);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 21);   // 20 + "load more"
        CommentRows.scrollToEnd(list);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 22);   // 21 + "no more"

        View liked = CommentRows.comment(list, "Comment 3");
        liked.findViewById(R.id.like_num).performClick();
        State.Comment third = only("Comment 3");
        TestApp.waitFor(() -> third.likes.contains(me.id));
        assertEquals("1", ((TextView) CommentRows.comment(list, "Comment 3").findViewById(R.id.like_num)).getText().toString());

        CommentRows.comment(list, "Comment 3").findViewById(R.id.ivFeedback).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(22, report.getIntExtra("style", 0));
        assertEquals(third.id, report.getStringExtra("cmt_id"));

        CommentRows.comment(list, "Comment 3").performClick();
        Intent thread = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChapterCommentDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("1013", thread.getStringExtra("chapter_id"));

        // Only the user's own comment answers a long press.
        assertFalse(CommentRows.comment(list, "Comment 3").performLongClick());
        CommentRows.comment(list, "Mine to delete").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> server.comment(mine.id) == null);
        assertNull(CommentRows.comment(list, "Mine to delete"));

        ((EditText) activity.findViewById(R.id.comment_content)).setText("Fresh words");
        activity.findViewById(R.id.send_comment).performClick();
        TestApp.waitFor(() -> only("Fresh words") != null && CommentRows.comment(list, "Fresh words") != null);
        assertEquals("1013", only("Fresh words").chapterId);
    }

    @Test
    public void unlikingACommentThatCameWithoutItsLikersWorks() {
        BackendServer own = BackendServer.start();   // its list route is changed below
        try {
            TestApp.pointAt(own);
            State.User me = TestApp.login(own, "unliker");
            State.Comment liked = own.addComment("chapter", "2", "1011", "Liked before");
            liked.likes.add(me.id);
            own.on("comment_chapter/first_show/", r -> {
                JsonObject comment = own.commentJson(liked, r.user());
                comment.remove("like_users");
                JsonArray list = new JsonArray();
                list.add(comment);
                return BackendServer.ok("list", list);
            });
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterCommentListActivity.class);
            intent.putExtra("bookId", "101");
            intent.putExtra("chapterId", "1011");
            ChapterCommentListActivity activity = Robolectric.buildActivity(ChapterCommentListActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.comment_list);
            TestApp.waitFor(() -> CommentRows.comment(list, "Liked before") != null);

            CommentRows.comment(list, "Liked before").findViewById(R.id.like_num).performClick();
            TestApp.waitFor(() -> !liked.likes.contains(me.id));
            assertEquals("0", ((TextView) CommentRows.comment(list, "Liked before").findViewById(R.id.like_num)).getText().toString());
        } finally {
            own.stop();
        }
    }

    @Test
    public void chapterCommentThreadRepliesLikesAndDeletes() {
        State.User me = TestApp.login(server, "threader");
        State.Comment top = server.addComment("chapter", "2", "1021", "Top comment");
        State.Comment reply = server.addComment("chapter", me.id, "1021", "My old reply");
        reply.replyId = top.id;

        CommentNoBookEntity entity = new CommentNoBookEntity();
        entity.setCmt_id(top.id);
        entity.setContent(top.content);
        entity.setLike_num("0");
        entity.setSub_num("1");
        UserInfo author = new UserInfo();
        author.setUser_id("2");
        author.setUser_name("Ren");
        entity.setUser(author);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterCommentDetailActivity.class);
        intent.putExtra("bookId", "102");
        intent.putExtra("chapter_id", "1021");
        intent.putExtra("commentEntity", entity);
        ChapterCommentDetailActivity activity = Robolectric.buildActivity(ChapterCommentDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.detail_list);
        TestApp.waitFor(() -> CommentRows.row(list, R.id.reply_content, "My old reply") != null);
        // The replies are asked for with the chapter's and the comment's own ids.
        assertEquals("1021", server.lastBody("comment_chapter/sub_show/").get("chapter_id").getAsString());
        assertEquals(top.id, server.lastBody("comment_chapter/sub_show/").get("cmt_id").getAsString());

        ((EditText) activity.findViewById(R.id.reply_edit)).setText("A new reply");
        activity.findViewById(R.id.reply_send).performClick();
        TestApp.waitFor(() -> CommentRows.row(list, R.id.reply_content, "A new reply") != null);
        assertEquals(top.id, only("A new reply").replyId);

        // Answering a reply keeps the answer in this thread.
        CommentRows.row(list, R.id.reply_content, "My old reply").performClick();
        assertEquals(activity.getString(R.string.comment_detail_reply_to, "threader"),
                ((EditText) activity.findViewById(R.id.reply_edit)).getHint().toString());
        ((EditText) activity.findViewById(R.id.reply_edit)).setText("Answering you");
        activity.findViewById(R.id.reply_send).performClick();
        TestApp.waitFor(() -> CommentRows.row(list, R.id.reply_content, "Answering you") != null);
        assertEquals(top.id, only("Answering you").replyId);

        CommentRows.row(list, R.id.comment, "Top comment").findViewById(R.id.like_num).performClick();
        TestApp.waitFor(() -> top.likes.contains(me.id));

        CommentRows.row(list, R.id.reply_content, "My old reply").findViewById(R.id.reply_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> server.comment(reply.id) == null && CommentRows.row(list, R.id.reply_content, "My old reply") == null);
        assertNotNull(server.comment(top.id));
        // Someone else's comment has no delete button.
        assertEquals(View.GONE, CommentRows.row(list, R.id.comment, "Top comment").findViewById(R.id.detail_delete).getVisibility());
    }
}

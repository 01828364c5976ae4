package com.beltebex.seven.book;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.beltebex.seven.view.book_comment_detail.BookCommentDetailActivity;
import com.beltebex.seven.view.comment.CommentActivity;
import com.beltebex.seven.view.feedback.FeedbackActivity;
import com.beltebex.seven.view.image.ImageDetailActivity;
import com.beltebex.seven.view.person_page.PersonPageActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import backend.BackendServer;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: book comments (paging, write, like, delete, report, image, user) and a book comment's thread. */
@RunWith(RobolectricTestRunner.class)
public class BookCommentTest {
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
    }

    private static State.Comment only(String content) {
        for (State.Comment c : server.comments) {
            if (content.equals(c.content)) return c;
        }
        return null;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void bookCommentsPageWriteLikeDeleteAndOpen() {
        State.User me = TestApp.login(server, "critic");
        State.Comment mine = server.addComment("book", me.id, "103", "Mine, to delete");
        for (int i = 1; i <= 20; i++) server.addComment("book", "2", "103", "Book comment " + i);
        only("Book comment 5").picUrl = server.url() + "pics/c5.png";

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class);
        intent.putExtra("book_id", "103");
        intent.putExtra("from", "comment");
        BookInfoActivity activity = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        TestApp.waitFor(() -> activity.findViewById(R.id.comment_list) != null
                && ((RecyclerView) activity.findViewById(R.id.comment_list)).getAdapter().getItemCount() >= 21);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.book_view_pager)).getCurrentItem());
        RecyclerView list = activity.findViewById(R.id.comment_list);
        CommentRows.scrollToEnd(list);
        TestApp.waitFor(() -> CommentRows.comment(list, "Mine, to delete") != null);

        // Write: the page's comment button opens the editor, whose comment comes back on top.
        activity.findViewById(R.id.book_write_comment).performClick();
        ShadowActivity.IntentForResult editor = shadow.getNextStartedActivityForResult();
        assertEquals(CommentActivity.class.getName(), editor.intent.getComponent().getClassName());
        CommentActivity write = Robolectric.buildActivity(CommentActivity.class, editor.intent).setup().get();
        ((EditText) write.findViewById(R.id.comment_edit)).setText("Loved every page");
        write.findViewById(R.id.comment_send).performClick();
        TestApp.waitFor(write::isFinishing);
        assertEquals("103", only("Loved every page").bookId);
        shadow.receiveResult(editor.intent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        TestApp.waitFor(() -> CommentRows.comment(list, "Loved every page") != null);

        CommentRows.comment(list, "Book comment 7").findViewById(R.id.like_num).performClick();
        TestApp.waitFor(() -> only("Book comment 7").likes.contains(me.id));

        CommentRows.comment(list, "Book comment 7").findViewById(R.id.ivFeedback).performClick();
        Intent report = shadow.getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(21, report.getIntExtra("style", 0));

        CommentRows.comment(list, "Book comment 5").findViewById(R.id.comment_image).performClick();
        assertEquals(ImageDetailActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        CommentRows.comment(list, "Book comment 5").findViewById(R.id.user_name).performClick();
        Intent user = shadow.getNextStartedActivity();
        assertEquals(PersonPageActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("2", user.getStringExtra("user_id"));

        CommentRows.comment(list, "Book comment 7").performClick();
        Intent thread = shadow.getNextStartedActivity();
        assertEquals(BookCommentDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("103", thread.getStringExtra("bookId"));

        // The long press is consumed, so lifting the finger does not also open the comment.
        assertTrue(CommentRows.comment(list, "Mine, to delete").performLongClick());
        // The long press opens a one-item menu ("delete") in a popup window.
        WindowManager windows = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        List<View> popups = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        ListView menu = findList(popups.get(popups.size() - 1));
        menu.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> server.comment(mine.id) == null);
        assertNull(CommentRows.comment(list, "Mine, to delete"));
    }

    @Test
    public void bookCommentThreadRepliesLikesAndDeletes() {
        State.User me = TestApp.login(server, "replier");
        State.Comment top = server.addComment("book", me.id, "105", "My book comment");
        State.Comment reply = server.addComment("book", "2", "105", "Ren answers");
        reply.replyId = top.id;

        CommentNoBookEntity entity = new CommentNoBookEntity();
        entity.setCmt_id(top.id);
        entity.setBook_id("105");
        entity.setContent(top.content);
        entity.setLike_num("0");
        entity.setUser(new com.beltebex.seven.entity.common.UserInfo());
        entity.getUser().setUser_id(me.id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCommentDetailActivity.class);
        intent.putExtra("bookId", "105");
        intent.putExtra("commentEntity", entity);
        BookCommentDetailActivity activity = Robolectric.buildActivity(BookCommentDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.detail_list);
        TestApp.waitFor(() -> CommentRows.row(list, R.id.reply_content, "Ren answers") != null);
        // Someone else's reply cannot be deleted.
        assertEquals(View.GONE, CommentRows.row(list, R.id.reply_content, "Ren answers").findViewById(R.id.reply_delete).getVisibility());

        ((EditText) activity.findViewById(R.id.reply_edit)).setText("Thanks!");
        activity.findViewById(R.id.reply_send).performClick();
        TestApp.waitFor(() -> CommentRows.row(list, R.id.reply_content, "Thanks!") != null);
        assertEquals(top.id, only("Thanks!").replyId);

        CommentRows.row(list, R.id.comment, "My book comment").findViewById(R.id.like_num).performClick();
        TestApp.waitFor(() -> top.likes.contains(me.id));
        assertEquals("1", ((TextView) CommentRows.row(list, R.id.comment, "My book comment").findViewById(R.id.like_num)).getText().toString());

        // Deleting the comment itself closes the thread.
        CommentRows.row(list, R.id.comment, "My book comment").findViewById(R.id.detail_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> server.comment(top.id) == null && activity.isFinishing());

    }

    @Test
    public void emptyCommentIsNotSent() {
        TestApp.login(server, "quiet");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("book_id", "101");
        CommentActivity write = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        int sent = server.hits("comments/create/");
        write.findViewById(R.id.comment_send).performClick();
        TestApp.waitFor(() -> true);
        assertEquals(sent, server.hits("comments/create/"));
        assertTrue(!write.isFinishing());
    }
}

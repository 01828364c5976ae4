package com.beltebex.seven.person;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.entity.common.CommentReplyEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.article_comment_detail.ArticleCommentDetailActivity;
import com.beltebex.seven.view.article_comment_list.ArticleCommentListActivity;
import com.beltebex.seven.view.image.ImageDetailActivity;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.view.person_page.PersonPageActivity;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.State;

import static com.beltebex.seven.person.PersonTests.field;
import static com.beltebex.seven.person.PersonTests.firstOf;
import static com.beltebex.seven.person.PersonTests.nextStarted;
import static com.beltebex.seven.person.PersonTests.row;
import static com.beltebex.seven.person.PersonTests.scrollStops;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: an article's comments (paging, like, delete, write with a picture, taps) and a comment's replies. */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentsTest {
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

    static State.Comment comment(String userId, String articleId, String text, long time) {
        State.Comment c = server.addComment("article", userId, articleId, text);
        c.time = time;
        return c;
    }

    static ArticleCommentListActivity openList(String articleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleCommentListActivity.class);
        intent.putExtra("articleId", articleId);
        return Robolectric.buildActivity(ArticleCommentListActivity.class, intent).setup().get();
    }

    static Fragment fragment(ArticleCommentListActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.comment_fragment);
    }

    /** Confirms the delete dialog just shown. */
    static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks a small picture through the image selector and waits until the screen has it. */
    static void pickPicture(Activity activity) throws IOException {
        activity.findViewById(R.id.select_pic).performClick();
        Intent selector = nextStarted(activity);
        File png = File.createTempFile("cmt", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png.getAbsolutePath());
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", paths));
        TestApp.waitFor(() -> field(activity, "pic") != null);
    }

    static void send(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.comment_content)).setText(text);
        activity.findViewById(R.id.send_comment).performClick();
    }

    static State.Comment byText(String text) {
        for (State.Comment c : server.comments) if (c.content.equals(text)) return c;
        return null;
    }

    @Test
    public void commentListPagesLikesDeletesWritesWithAPictureAndOpensTaps() throws IOException {
        State.User me = TestApp.login(server, "commenter");
        long t = System.currentTimeMillis();
        State.Comment other = null;
        for (int i = 0; i < 23; i++) other = comment("2", "202", "Other " + i, t + i);
        other.picUrl = server.url() + "pics/other.png";
        State.Comment mine1 = comment(me.id, "202", "Mine 1", t + 100), mine2 = comment(me.id, "202", "Mine 2", t + 99);
        ArticleCommentListActivity activity = openList("202");
        List<Object> data = field(fragment(activity), "data");
        RecyclerView list = fragment(activity).getView().findViewById(R.id.comment_list);

        // Paging: 20, then the last 5 when the scroll stops on the load-more row.
        TestApp.waitFor(() -> data.size() == 21 && data.get(20) instanceof EntityLoadMore);
        scrollStops(list);
        TestApp.waitFor(() -> data.size() == 26 && data.get(25) instanceof EntityNoMore);

        // Like the newest comment of the other user (third row).
        row(list, 2).findViewById(R.id.like_num).performClick();
        State.Comment liked = other;
        TestApp.waitFor(() -> liked.likes.contains(me.id));

        // Taps on its picture, its writer and the comment.
        row(list, 2).findViewById(R.id.comment_image).performClick();
        assertEquals(ImageDetailActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        row(list, 2).findViewById(R.id.user_name).performClick();
        Intent person = nextStarted(activity);
        assertEquals(PersonPageActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("2", person.getStringExtra("user_id"));
        row(list, 2).performClick();
        Intent detail = nextStarted(activity);
        assertEquals(ArticleCommentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("202", detail.getStringExtra("articleId"));

        // Only own comments offer delete; two deletes in a row remove the two comments.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.delete).getVisibility());
        row(list, 0).findViewById(R.id.delete).performClick();
        confirm();
        TestApp.waitFor(() -> server.comment(mine1.id) == null);
        TestApp.waitFor(() -> "Deleted".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        row(list, 0).findViewById(R.id.delete).performClick();
        confirm();
        TestApp.waitFor(() -> server.comment(mine2.id) == null);

        // Write a comment with a picture: it is stored with the picture and the list reloads with it on top.
        pickPicture(activity);
        send(activity, "With a picture");
        TestApp.waitFor(() -> byText("With a picture") != null);
        assertTrue(byText("With a picture").picUrl.startsWith(server.url() + "files/"));
        TestApp.waitFor(() -> data.get(0) instanceof CommentNoBookEntity
                && "With a picture".equals(((CommentNoBookEntity) data.get(0)).getContent()));
        assertEquals("", ((EditText) activity.findViewById(R.id.comment_content)).getText().toString());
    }

    @Test
    public void writingWithoutLoginOpensTheLoginScreen() {
        CustomSharedPreferences.getInstance().putStringValue("key_token", "");
        ArticleCommentListActivity activity = openList("203");
        send(activity, "Hello");
        Intent login = nextStarted(activity);
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        assertEquals(5, login.getIntExtra("from_activity_tag", 0));
        assertNull(byText("Hello"));
    }

    @Test
    public void aFailedFirstLoadShowsReloadThatRecovers() {
        comment("2", "203", "Still here", System.currentTimeMillis());
        server.failWith("Server busy");
        ArticleCommentListActivity activity = openList("203");
        List<Object> data = field(fragment(activity), "data");
        RecyclerView list = fragment(activity).getView().findViewById(R.id.comment_list);
        try {
            TestApp.waitFor(() -> data.size() == 1 && data.get(0) instanceof EntityReload);
        } finally {
            server.failWith(null);
        }
        row(list, 0).findViewById(R.id.no_data_button).performClick();
        TestApp.waitFor(() -> firstOf(data, CommentNoBookEntity.class) == 0);
    }

    @Test
    public void aRecreatedListStillLoadsItsArticlesComments() {
        comment("2", "201", "Survives rotation", System.currentTimeMillis());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleCommentListActivity.class);
        intent.putExtra("articleId", "201");
        ArticleCommentListActivity activity = Robolectric.buildActivity(ArticleCommentListActivity.class, intent)
                .setup().recreate().get();
        List<Object> data = field(fragment(activity), "data");
        TestApp.waitFor(() -> data.get(0) instanceof CommentNoBookEntity
                && "Survives rotation".equals(((CommentNoBookEntity) data.get(0)).getContent()));
    }

    @Test
    public void commentDetailShowsRepliesLikesRepliesWithAPictureAndDeletes() throws IOException {
        State.User me = TestApp.login(server, "replier");
        State.Comment parent = comment(me.id, "201", "Parent", System.currentTimeMillis());
        for (int i = 0; i < 3; i++) {
            State.Comment r = server.addComment("article", "2", "201", "Reply " + i);
            r.replyId = parent.id;
        }
        CommentNoBookEntity entity = new Gson().fromJson(server.commentJson(parent, me).toString(), CommentNoBookEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleCommentDetailActivity.class);
        intent.putExtra("articleId", "201");
        intent.putExtra("commentEntity", entity);
        ArticleCommentDetailActivity activity = Robolectric.buildActivity(ArticleCommentDetailActivity.class, intent).setup().get();
        List<Object> data = field(activity, "dataList");
        RecyclerView list = activity.findViewById(R.id.reply_list);

        // The comment, its three replies and the end row.
        TestApp.waitFor(() -> data.size() == 5 && data.get(4) instanceof EntityNoMore);
        assertEquals("Parent", ((TextView) row(list, 0).findViewById(R.id.comment)).getText().toString());
        assertEquals("Reply 0", ((TextView) row(list, 1).findViewById(R.id.comment)).getText().toString());

        // Like a reply.
        row(list, 1).findViewById(R.id.like_num).performClick();
        String replyId = ((CommentReplyEntity) data.get(1)).getCmt_id();
        TestApp.waitFor(() -> server.comment(replyId).likes.contains(me.id));

        // Reply with a picture: stored as a reply with the picture, and shown after the reload.
        pickPicture(activity);
        send(activity, "My reply");
        TestApp.waitFor(() -> byText("My reply") != null);
        State.Comment reply = byText("My reply");
        assertEquals(parent.id, reply.replyId);
        assertTrue(reply.picUrl.startsWith(server.url() + "files/"));
        TestApp.waitFor(() -> data.size() == 6);
        // the header counts it and previews it
        assertEquals("4", ((TextView) row(list, 0).findViewById(R.id.cmt_num)).getText().toString());
        assertEquals(4, ((ViewGroup) row(list, 0).findViewById(R.id.cmt_root)).getChildCount());

        // Delete the own reply, then the comment itself: the screen closes.
        row(list, 4).findViewById(R.id.delete).performClick();
        confirm();
        TestApp.waitFor(() -> server.comment(reply.id) == null);
        assertEquals(5, data.size());
        // the header no longer counts it or previews it
        TestApp.waitFor(() -> "3".equals(((TextView) row(list, 0).findViewById(R.id.cmt_num)).getText().toString())
                && ((ViewGroup) row(list, 0).findViewById(R.id.cmt_root)).getChildCount() == 3);
        row(list, 0).findViewById(R.id.delete).performClick();
        confirm();
        TestApp.waitFor(() -> server.comment(parent.id) == null && activity.isFinishing());
    }
}

package com.beltebex.seven.account;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.beltebex.seven.view.book_comment_detail.BookCommentDetailActivity;
import com.beltebex.seven.view.chapter_comment_detail.ChapterCommentDetailActivity;
import com.beltebex.seven.view.message.MessageActivity;
import com.beltebex.seven.view.person_page.PersonPageActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre: pages of 20, pull to refresh, load more, taps, a failed load. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private static BackendServer server;
    private State.User user;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        TestApp.pointAt(server);
        server.failWith(null);
        user = TestApp.login(server, "msg" + server.users.size());
    }

    /** A notice about a comment on book 101, as the server sends for replies and likes. */
    private JsonObject notice(String type, String text) {
        State.Comment c = server.addComment(type.equals("5") ? "chapter" : "book", user.id, "101", "my comment");
        JsonObject m = server.addMessage(user.id, type, server.user("2"), text, "content " + text);
        m.add("cmt", server.commentJson(c, null));
        m.addProperty("book_id", "101");
        m.addProperty("book_name", "Book 101");
        return m;
    }

    private static MessageActivity open() {
        return Robolectric.buildActivity(MessageActivity.class).setup().get();
    }

    private static RecyclerView list(MessageActivity messages) {
        return messages.findViewById(R.id.message_recycler_view);
    }

    private static View row(MessageActivity messages, int position) {
        RecyclerView list = list(messages);
        list.scrollToPosition(position);
        TestApp.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listPullToRefreshAndLoadMore() {
        for (int i = 0; i < 25; i++) notice("2", "reply " + i);
        MessageActivity messages = open();
        RecyclerView list = list(messages);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 21);

        row(messages, 20);
        list.smoothScrollBy(0, 1);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 26);

        notice("3", "newest");
        messages.onRefresh();
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 21
                && ((TextView) row(messages, 0).findViewById(R.id.content)).getText().toString().equals("content newest"));
    }

    @Test
    public void eachTapOpensItsScreen() {
        notice("5", "chapter reply");
        JsonObject book = notice("2", "book reply");
        MessageActivity messages = open();
        TestApp.waitFor(() -> list(messages).getAdapter().getItemCount() == 3);

        row(messages, 0).findViewById(R.id.rootMessage).performClick();
        Intent intent = shadowOf(messages).getNextStartedActivity();
        assertEquals(BookCommentDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("bookId"));
        assertEquals(book.getAsJsonObject("cmt").get("cmt_id").getAsString(),
                ((CommentNoBookEntity) intent.getSerializableExtra("commentEntity")).getCmt_id());

        row(messages, 1).findViewById(R.id.content).performClick();
        intent = shadowOf(messages).getNextStartedActivity();
        assertEquals(ChapterCommentDetailActivity.class.getName(), intent.getComponent().getClassName());

        row(messages, 0).findViewById(R.id.headerImage).performClick();
        intent = shadowOf(messages).getNextStartedActivity();
        assertEquals(PersonPageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("user_id"));

        row(messages, 0).findViewById(R.id.book_name).performClick();
        intent = shadowOf(messages).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("book_id"));
    }

    @Test
    public void aFailedLoadOffersARetry() {
        notice("2", "waiting");
        server.failWith("Server busy");
        MessageActivity messages = open();
        String retry = Flow.str(R.string.no_network_place_holder_button);
        TestApp.waitFor(() -> find(messages.getWindow().getDecorView(), retry) != null);

        server.failWith(null);
        find(messages.getWindow().getDecorView(), retry).performClick();
        TestApp.waitFor(() -> list(messages).getAdapter().getItemCount() == 2);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equalsIgnoreCase(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

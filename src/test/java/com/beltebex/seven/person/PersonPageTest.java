package com.beltebex.seven.person;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.view.article.ArticleActivity;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.view.person_page.PersonPageActivity;
import com.beltebex.seven.view.person_page.comment.PersonCommentFragment;
import com.beltebex.seven.view.person_page.following.PersonFollowingFragment;
import com.beltebex.seven.view.person_page.manga.OgMangaFragment;
import com.beltebex.seven.view.person_page.publish.PersonPublishFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import backend.BackendServer;
import backend.State;

import static com.beltebex.seven.person.PersonTests.nextStarted;
import static com.beltebex.seven.person.PersonTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job: the person page from a user_id — header and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class PersonPageTest {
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

    static PersonPageActivity open(String userId, int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonPageActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", "@Kumiko");
        intent.putExtra("head_image", server.url() + "pics/head.png?t=0");
        intent.putExtra("is_vip", 1);
        intent.putExtra("tab_num", tab);
        return Robolectric.buildActivity(PersonPageActivity.class, intent).setup().get();
    }

    /** The list of one tab (0 following, 1 articles, 2 manga, 3 comments), that tab shown. */
    static RecyclerView list(PersonPageActivity activity, int tab, int id) {
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(tab);
        PersonTests.idle();
        return fragment(activity, tab).getView().findViewById(id);
    }

    static Fragment fragment(PersonPageActivity activity, int tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (TABS[tab].isInstance(f)) return f;
        }
        throw new AssertionError("tab " + tab);
    }

    private static final Class<?>[] TABS = {PersonFollowingFragment.class, PersonPublishFragment.class,
            OgMangaFragment.class, PersonCommentFragment.class};

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void headerAndTabsShowWhatTheUserPublishedUploadedFollowsAndWrote() {
        server.addFollow("1", "102");
        State.User reader = TestApp.login(server, "pagevisitor");
        State.Comment c = server.addComment("book", "1", "104", "Funny from page one");
        PersonPageActivity activity = open("1", 0);

        // Header: the name without its "@", the VIP badge, and the reward button (paypal_button set).
        assertEquals("Kumiko", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.icon_vip).getVisibility());
        TestApp.waitFor(() -> activity.findViewById(R.id.reward).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.reward).performClick();
        assertTrue(nextStarted(activity).getDataString().endsWith("/donate/person/uid-1.html"));

        // Following: the followed book, tapping it opens the book page.
        RecyclerView following = list(activity, 0, R.id.following_list);
        TestApp.waitFor(() -> following.getAdapter().getItemCount() == 2);
        View book = row(following, 0);
        assertEquals("Cherry Letters", text(book, R.id.book_name));
        book.findViewById(R.id.root_view).performClick();
        Intent open = nextStarted(activity);
        assertEquals(BookInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("102", open.getStringExtra("book_id"));

        // Articles: Kumiko wrote 201 and 203, newest first; a tap opens the article.
        RecyclerView articles = list(activity, 1, R.id.list);
        TestApp.waitFor(() -> articles.getAdapter().getItemCount() == 3);
        assertEquals("Interview with Aki Mori", text(row(articles, 0), R.id.title));
        row(articles, 1).performClick();
        open = nextStarted(activity);
        assertEquals(ArticleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("201", open.getStringExtra("article_id"));

        // Manga: the three books Kumiko uploaded.
        RecyclerView manga = list(activity, 2, R.id.list);
        TestApp.waitFor(() -> manga.getAdapter().getItemCount() == 4);
        assertEquals("Blade of Dawn", text(row(manga, 0), R.id.book_name));

        // Comments: the comment with its book; like, then unlike.
        RecyclerView comments = list(activity, 3, R.id.comment_list);
        TestApp.waitFor(() -> comments.getAdapter().getItemCount() == 2);
        View comment = row(comments, 0);
        assertEquals("Laugh Track", text(comment, R.id.book_name));
        assertEquals("Funny from page one", text(comment, R.id.comment));
        row(comments, 0).findViewById(R.id.like_num).performClick();
        assertEquals("1", text(row(comments, 0), R.id.like_num));
        TestApp.waitFor(() -> c.likes.contains(reader.id));
        row(comments, 0).findViewById(R.id.like_num).performClick();
        assertEquals("0", text(row(comments, 0), R.id.like_num));
        TestApp.waitFor(() -> c.likes.isEmpty());
    }

    @Test
    public void aPrivateShelfShowsThePrivacyRow() {
        State.User owner = server.addUser("hider", "hider@example.com", "pw");
        owner.followingPrivacy = "2";
        server.addFollow(owner.id, "101");
        TestApp.login(server, "curious");
        PersonPageActivity activity = open(owner.id, 0);
        RecyclerView following = list(activity, 0, R.id.following_list);
        TestApp.waitFor(() -> following.getAdapter().getItemCount() == 1
                && activity.getString(R.string.person_privacy).equals(text(row(following, 0), R.id.text1)));
    }

    @Test
    public void ownPageOpenedOnTheArticleTabOffersPublishAndSettings() {
        State.User me = TestApp.login(server, "writer");
        PersonPageActivity activity = open(me.id, 1);
        View publish = activity.findViewById(R.id.publish);
        assertEquals(View.VISIBLE, publish.getVisibility());
        assertEquals(activity.getString(R.string.person_publish_article),
                ((TextView) activity.findViewById(R.id.publish_text)).getText().toString());
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.setting));
        // No articles yet: the empty row; tapping it goes to the web publish page.
        RecyclerView articles = list(activity, 1, R.id.list);
        TestApp.waitFor(() -> articles.getAdapter().getItemCount() == 1
                && activity.getString(R.string.person_no_article).equals(text(row(articles, 0), R.id.text1)));
        row(articles, 0).findViewById(R.id.text1).performClick();
        Intent web = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().contains("uid=" + me.id));
    }

    @Test
    public void aFailingServerTurnsTheTabsIntoReloadRowsThatRecover() {
        server.failWith("Server busy");
        try {
            PersonPageActivity activity = open("2", 0);
            RecyclerView manga = list(activity, 2, R.id.list);
            TestApp.waitFor(() -> manga.getAdapter().getItemCount() == 1
                    && row(manga, 0).findViewById(R.id.no_data_button).getVisibility() == View.VISIBLE);
            RecyclerView comments = list(activity, 3, R.id.comment_list);
            TestApp.waitFor(() -> comments.getAdapter().getItemCount() == 1
                    && row(comments, 0).findViewById(R.id.no_data_button).getVisibility() == View.VISIBLE);
            server.failWith(null);
            row(manga, 0).findViewById(R.id.no_data_button).performClick();
            TestApp.waitFor(() -> manga.getAdapter().getItemCount() == 3);
            assertEquals("Cherry Letters", text(row(manga, 0), R.id.book_name));
        } finally {
            server.failWith(null);
        }
    }

    @Test
    public void anArticleListReplyThatDoesNotParseShowsTheReloadRow() {
        BackendServer odd = BackendServer.start();
        try {
            odd.on("article/user/", r -> BackendServer.ok("list", new com.google.gson.JsonPrimitive("x")));
            TestApp.pointAt(odd);
            PersonPageActivity activity = open("1", 1);
            RecyclerView articles = list(activity, 1, R.id.list);
            TestApp.waitFor(() -> articles.getAdapter().getItemCount() == 1
                    && row(articles, 0).findViewById(R.id.no_data_button).getVisibility() == View.VISIBLE);
        } finally {
            odd.stop();
        }
    }

    @Test
    public void aMentionAfterLeadingTextIsClickableOnTheNameOnly() {
        State.User writer = server.addUser("thanker", "thanker@example.com", "pw");
        server.addComment("book", writer.id, "101",
                "Thanks <a head_pic=\"h.png\" href=\"/user/2.html\" is_vip=\"0\">Ren</a>");
        PersonPageActivity activity = open(writer.id, 3);
        RecyclerView comments = list(activity, 3, R.id.comment_list);
        TestApp.waitFor(() -> comments.getAdapter().getItemCount() == 2);
        Spanned text = (Spanned) ((TextView) row(comments, 0).findViewById(R.id.comment)).getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals("Ren", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
    }

    @Test
    public void pullToRefreshOnTheMangaTabStopsItsSpinner() {
        PersonPageActivity activity = open("2", 2);
        RecyclerView manga = list(activity, 2, R.id.list);
        TestApp.waitFor(() -> manga.getAdapter().getItemCount() == 3);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) manga.getParent();
        int asked = server.hits("book/user_books/");
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) fragment(activity, 2)).onRefresh();
        TestApp.waitFor(() -> !refresh.isRefreshing());
        assertEquals(asked + 1, server.hits("book/user_books/"));
        assertEquals(3, manga.getAdapter().getItemCount());
    }

    @Test
    public void likingACommentWithoutLoginOpensTheLoginScreen() {
        server.addComment("book", "2", "102", "Lovely letters");
        TestApp.login(server, "leaver");
        CustomSharedPreferences.getInstance().putStringValue("key_token", "");
        PersonPageActivity activity = open("2", 3);
        RecyclerView comments = list(activity, 3, R.id.comment_list);
        TestApp.waitFor(() -> comments.getAdapter().getItemCount() == 2);
        row(comments, 0).findViewById(R.id.like_num).performClick();
        Intent login = nextStarted(activity);
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        assertEquals("0", text(row(comments, 0), R.id.like_num));
    }

    @Test
    public void withoutAUserIdThePageStaysBlank() {
        int asked = server.hits("users/show/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonPageActivity.class);
        ActivityController<PersonPageActivity> c = Robolectric.buildActivity(PersonPageActivity.class, intent).setup();
        PersonTests.idle();
        assertEquals(asked, server.hits("users/show/"));
        c.pause().stop().destroy();
    }
}

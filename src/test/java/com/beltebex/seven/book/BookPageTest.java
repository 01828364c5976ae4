package com.beltebex.seven.book;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;



import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.view.author_books.AuthorBooksActivity;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.beltebex.seven.view.category.CategoryBookListActivity;
import com.beltebex.seven.view.content.ContentViewActivity;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.view.person_page.PersonPageActivity;
import com.beltebex.seven.widget.flow.tag.TagFlowLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the book page from a book_id — intro, tags, uploader, also-like, follow, read. */
@RunWith(RobolectricTestRunner.class)
public class BookPageTest {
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

    static BookInfoActivity open(String bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class);
        intent.putExtra("book_id", bookId);
        return Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
    }

    @Test
    public void bookPageShowsTheBookAndFollowsIt() {
        State.User me = TestApp.login(server, "pagereader");
        BookInfoActivity activity = open("101");
        TextView name = activity.findViewById(R.id.book_name);
        TestApp.waitFor(() -> "Blade of Dawn".equals(name.getText().toString()));

        // Intro, categories and the uploader of the details page; then the six also-like books.
        TextView intro = activity.findViewById(R.id.intro);
        assertTrue(intro.getText().toString().contains("young swordsman"));
        TagFlowLayout tags = activity.findViewById(R.id.tag_layout);
        assertEquals(2, tags.getChildCount());
        TextView uploader = activity.findViewById(R.id.uploader_name);
        assertEquals("Kumiko", uploader.getText().toString());

        ShadowActivity shadow = shadowOf(activity);
        tags.getChildAt(0).performClick();
        Intent category = shadow.getNextStartedActivity();
        assertEquals(CategoryBookListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(((TextView) tags.getChildAt(0)).getText().toString(), category.getStringExtra("category_name"));

        activity.findViewById(R.id.uploader_root).performClick();
        Intent person = shadow.getNextStartedActivity();
        assertEquals(PersonPageActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("1", person.getStringExtra("user_id"));

        // The uploader takes donations: the browser opens the donate page, signed in.
        activity.findViewById(R.id.reward).performClick();
        Intent donate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, donate.getAction());
        assertTrue(donate.getData().toString().contains("code=" + me.token));
        assertTrue(donate.getData().toString().endsWith("/donate/person/uid-1.html"));

        activity.findViewById(R.id.book_author).performClick();
        Intent books = shadow.getNextStartedActivity();
        assertEquals(AuthorBooksActivity.class.getName(), books.getComponent().getClassName());
        assertEquals("Aki Mori", books.getStringExtra("author"));

        RecyclerView details = activity.findViewById(R.id.book_detail_recycler_view);
        TestApp.waitFor(() -> details.getAdapter().getItemCount() == 2);
        details.scrollToPosition(1);
        TestApp.waitFor(() -> activity.findViewById(R.id.elite_book_name_1) != null);
        assertTrue(((TextView) activity.findViewById(R.id.elite_book_name_1)).getText().length() > 0);

        activity.findViewById(R.id.book_follow).performClick();
        TestApp.waitFor(() -> server.follow(me.id, "101") != null
                && ((TextView) activity.findViewById(R.id.book_follow)).getText().toString()
                .equals(activity.getString(R.string.book_info_following)));
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("isFollowing", false));

        // Nothing read yet: the read button opens the first chapter.
        activity.findViewById(R.id.book_read).performClick();
        TestApp.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent reader = shadow.getNextStartedActivity();
        assertEquals(ContentViewActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1011", reader.getStringExtra("chapter_id"));
        assertEquals("Blade of Dawn", reader.getStringExtra("book_name"));

        // An also-like book replaces this page.
        activity.findViewById(R.id.elite_book_1_root).performClick();
        Intent other = shadow.getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), other.getComponent().getClassName());
        assertFalse("101".equals(other.getStringExtra("book_id")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedBookPageKeepsItsOwnBookAfterAnotherBookPageOpened() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class);
        intent.putExtra("book_id", "101");
        ActivityController<BookInfoActivity> first = Robolectric.buildActivity(BookInfoActivity.class, intent).setup();
        TestApp.waitFor(() -> first.get().findViewById(R.id.intro) != null);
        BookInfoActivity second = open("102");
        TestApp.waitFor(() -> second.findViewById(R.id.intro) != null);

        // The system recreates the first page: its details and comments pages are restored from their arguments.
        int comments = server.hits("comments/first_show/");
        first.recreate();
        TestApp.waitFor(() -> server.hits("comments/first_show/") > comments && first.get().findViewById(R.id.intro) != null);
        assertEquals("101", server.lastBody("comments/first_show/").get("book_id").getAsString());
        assertTrue(((TextView) first.get().findViewById(R.id.intro)).getText().toString().contains("young swordsman"));
    }

    @Test
    public void longIntroOpensOnTap() {
        StringBuilder intro = new StringBuilder("<p>");
        for (int i = 0; i < 40; i++) intro.append("A long story. ");
        server.books.get("105").addProperty("intro", intro.append("The end.</p>").toString());
        BookInfoActivity activity = open("105");
        TextView text = activity.findViewById(R.id.book_name);
        TestApp.waitFor(() -> text.getText().length() > 0 && activity.findViewById(R.id.intro) != null);
        TextView introView = activity.findViewById(R.id.intro);
        String showAll = activity.getString(R.string.book_info_show_all);
        assertTrue(introView.getText().toString().endsWith(showAll));
        introView.performClick();
        TestApp.waitFor(() -> ((TextView) activity.findViewById(R.id.intro)).getText().toString().contains("The end."));
    }

    @Test
    public void guestFollowOpensLoginAndFollowsNothing() {
        BookInfoActivity activity = open("102");
        TextView name = activity.findViewById(R.id.book_name);
        TestApp.waitFor(() -> name.getText().length() > 0);
        int follows = server.follows.size();
        activity.findViewById(R.id.book_follow).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        assertEquals(follows, server.follows.size());
    }

    @Test
    public void unknownBookShowsReload() {
        BookInfoActivity activity = open("999");
        TestApp.waitFor(() -> activity.findViewById(R.id.book_info_reload).isShown());
        assertFalse(activity.findViewById(R.id.book_info_content).isShown());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

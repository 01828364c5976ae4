package com.beltebex.seven.tabs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.view.author_books.AuthorBooksActivity;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.beltebex.seven.view.category.CategoryBookListActivity;
import com.beltebex.seven.view.category_love.CategoryLoveBookListActivity;
import com.beltebex.seven.view.feedback.FeedbackActivity;
import com.beltebex.seven.view.for_you.ForYouBookListActivity;
import com.beltebex.seven.view.hot_comment_list.HotCommentListActivity;
import com.beltebex.seven.view.image.ImageDetailActivity;
import com.beltebex.seven.view.newbook.NewBookActivity;
import com.beltebex.seven.view.og_book_list.OgBookListActivity;
import com.beltebex.seven.view.person_page.PersonPageActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import backend.BackendServer;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The book and comment lists the home tab and the directory open. */
@RunWith(RobolectricTestRunner.class)
// As big as Tabs.settle lays the screen out (see ShelfTest).
@Config(qualifiers = "w1080dp-h1920dp")
public class ListsTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
        Tabs.addBooks(server, 25);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        server.failWith(null);
        TestApp.pointAt(server);
    }

    private static long books(Predicate<JsonObject> p) {
        return server.books.values().stream().filter(p).count();
    }

    /** Opens a paged list whose first load fails, retries it, pages to the end, opens a book. */
    private static <T extends android.app.Activity> void pagesAndRetries(Class<T> screen, int listId, long total, boolean footer) {
        pagesAndRetries(screen, listId, total, footer, false);
    }

    /** pull: the retry is a pull to refresh (the new-book list shows its retry button only when offline). */
    private static <T extends android.app.Activity> void pagesAndRetries(Class<T> screen, int listId, long total, boolean footer, boolean pull) {
        server.failWith("Server busy");
        T activity = Robolectric.buildActivity(screen).setup().get();
        Tabs.settle(activity);
        RecyclerView list = activity.findViewById(listId);
        // The loading row is one row too: wait for the failed answer itself (it toasts).
        TestApp.waitFor(() -> "Server busy".equals(ShadowToast.getTextOfLatestToast()) && Tabs.count(list) == 1);
        Tabs.settle(activity);
        View retry = Tabs.row(activity, list, 0).findViewById(R.id.no_data_button);
        assertEquals(pull ? View.INVISIBLE : View.VISIBLE, retry.getVisibility());

        server.failWith(null);
        if (pull) {
            ((SwipeRefreshLayout.OnRefreshListener) activity).onRefresh();
        } else {
            retry.performClick();
        }
        TestApp.waitFor(() -> Tabs.count(list) == 20 + (footer ? 1 : 0));
        Tabs.scrollToEnd(activity, list);
        TestApp.waitFor(() -> Tabs.count(list) == total + (footer ? 1 : 0));
        assertEquals(2, Integer.parseInt(server.lastBody(lastPath).get("page").getAsString()));

        Tabs.click(activity, list, 0, R.id.root_view);
        Intent intent = Tabs.started(activity, BookInfoActivity.class);
        assertTrue(server.books.containsKey(intent.getStringExtra("book_id")));
    }

    private static String lastPath;

    @Test
    public void forYouBooksPageAndRetry() {
        lastPath = "book/for_you/";
        pagesAndRetries(ForYouBookListActivity.class, R.id.og_book_list, server.books.size(), true);
    }

    @Test
    public void newBooksPageAndRetry() {
        lastPath = "elite/new_book/";
        pagesAndRetries(NewBookActivity.class, R.id.new_book_list, books(b -> b.get("is_new").getAsBoolean()), false, true);
    }

    @Test
    public void originalBooksPageRetryAndSort() {
        lastPath = "book/original/";
        pagesAndRetries(OgBookListActivity.class, R.id.og_book_list, books(b -> b.get("is_original").getAsBoolean()), true);
    }

    @Test
    public void favouriteCategoryBooksWithSortTabs() {
        State.User u = TestApp.login(server, "lover");
        u.categoryLove = "2";
        CategoryLoveBookListActivity activity = Robolectric.buildActivity(CategoryLoveBookListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.og_book_list);
        long romance = books(b -> b.get("category_ids").getAsString().matches("(.*,)?2(,.*)?"));
        TestApp.waitFor(() -> Tabs.count(list) == romance + 1);
        assertEquals("hot", server.lastBody("category/love/").get("sort").getAsString());

        TextView rate = activity.findViewById(R.id.sort_rate);
        rate.performClick();
        TestApp.waitFor(() -> "rate".equals(server.lastBody("category/love/").get("sort").getAsString()));
        assertEquals(ResourcesCompat.getColor(activity.getResources(), R.color.color_font_orange, null), rate.getCurrentTextColor());
        TestApp.waitFor(() -> Tabs.count(list) == romance + 1);
        Tabs.settle(activity);
        Tabs.click(activity, list, 0, R.id.root_view);
        Tabs.started(activity, BookInfoActivity.class);
    }

    @Test
    public void categoryBooksWithFourFilterRowsPagingAndABookTap() {
        Intent intent = new Intent().putExtra("category_name", "Action").putExtra("category_id", "1");
        CategoryBookListActivity activity = Robolectric.buildActivity(CategoryBookListActivity.class,
                intent.setClassName("com.beltebex.seven", CategoryBookListActivity.class.getName())).setup().get();
        RecyclerView books = activity.findViewById(R.id.filter_books);
        RecyclerView years = activity.findViewById(R.id.filter_year);
        long action = books(b -> b.get("category_ids").getAsString().matches("(.*,)?1(,.*)?"));
        TestApp.waitFor(() -> Tabs.count(books) == 21);
        for (int id : new int[]{R.id.filter_alphabetic, R.id.filter_year, R.id.filter_status, R.id.filter_sort}) {
            assertTrue(Tabs.count(activity.findViewById(id)) > 1);
        }
        Tabs.settle(activity);
        Tabs.scrollToEnd(activity, books);
        TestApp.waitFor(() -> Tabs.count(books) == action + 1);

        // The year row: the leading "all" chip, then the years; a year filters the list.
        Tabs.click(activity, years, 1, R.id.filter_name);
        TestApp.waitFor(() -> server.lastBody("book/category_books/").has("year"));
        String year = server.lastBody("book/category_books/").get("year").getAsString();
        long ofYear = books(b -> b.get("category_ids").getAsString().matches("(.*,)?1(,.*)?") && year.equals(b.get("year").getAsString()));
        TestApp.waitFor(() -> Tabs.count(books) == Math.min(ofYear, 20) + 1);
        assertEquals(1, server.lastBody("book/category_books/").get("page").getAsInt());
        assertEquals(ResourcesCompat.getColor(activity.getResources(), R.color.color_font_orange, null),
                ((TextView) Tabs.row(activity, years, 1).findViewById(R.id.filter_name)).getCurrentTextColor());

        Tabs.click(activity, books, 0, 0);
        assertTrue(server.books.containsKey(Tabs.started(activity, BookInfoActivity.class).getStringExtra("book_id")));
    }

    @Test
    public void hotCommentsPageAreLikedAndLeadOn() {
        if (server.comments.size() < 25) {
            for (int i = 0; i < 25; i++) server.addComment("book", "1", "101", "hot " + i);
        }
        State.User u = TestApp.login(server, "hotliker");
        HotCommentListActivity activity = Robolectric.buildActivity(HotCommentListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.popular_comment_list);
        TestApp.waitFor(() -> Tabs.count(list) == 21);
        Tabs.settle(activity);
        Tabs.scrollToEnd(activity, list);
        TestApp.waitFor(() -> Tabs.count(list) == server.comments.size() + 1);

        Tabs.click(activity, list, 0, R.id.like_root);
        TestApp.waitFor(() -> server.comments.stream().anyMatch(c -> c.likes.contains(u.id)));
        Tabs.click(activity, list, 0, R.id.like_root);
        TestApp.waitFor(() -> server.comments.stream().noneMatch(c -> c.likes.contains(u.id)));
        Tabs.click(activity, list, 0, R.id.book_name);
        assertEquals("comment", Tabs.started(activity, BookInfoActivity.class).getStringExtra("from"));
        Tabs.click(activity, list, 0, R.id.user_name);
        Tabs.started(activity, PersonPageActivity.class);
        Tabs.click(activity, list, 0, R.id.ivFeedback);
        Tabs.started(activity, FeedbackActivity.class);
    }

    @Test
    public void hotCommentsThatFailOfferAReloadRowAndLikesNeedTheLogin() {
        server.failWith("Server busy");
        HotCommentListActivity activity = Robolectric.buildActivity(HotCommentListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.popular_comment_list);
        TestApp.waitFor(() -> Tabs.count(list) == 1 && Tabs.row(activity, list, 0).findViewById(R.id.placeHolderButton) != null);
        server.failWith(null);
        Tabs.click(activity, list, 0, R.id.placeHolderButton);
        TestApp.waitFor(() -> Tabs.count(list) > 1);
        // Signed out, a like asks for the login first.
        Tabs.click(activity, list, 0, R.id.like_root);
        Tabs.started(activity, com.beltebex.seven.view.login.ActivityLogin.class);
    }

    @Test
    public void aScrollOverTheHotCommentsReloadRowLoadsNothingUntilTheReload() {
        if (server.comments.size() < 25) {
            for (int i = 0; i < 25; i++) server.addComment("book", "1", "101", "hot " + i);
        }
        server.failWith("Server busy");
        HotCommentListActivity activity = Robolectric.buildActivity(HotCommentListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.popular_comment_list);
        TestApp.waitFor(() -> Tabs.count(list) == 1 && Tabs.row(activity, list, 0).findViewById(R.id.placeHolderButton) != null);
        server.failWith(null);
        int asked = server.hits("comments/hot/");
        Tabs.scrollToEnd(activity, list);
        Tabs.click(activity, list, 0, R.id.placeHolderButton);
        TestApp.waitFor(() -> Tabs.count(list) > 1);
        assertNull(Tabs.row(activity, list, 0).findViewById(R.id.placeHolderButton));
        assertEquals(asked + 1, server.hits("comments/hot/"));
    }

    @Test
    public void authorBooksListAllBooksOfTheAuthor() {
        Intent intent = new Intent().setClassName("com.beltebex.seven", AuthorBooksActivity.class.getName()).putExtra("author", "Yui Sato");
        AuthorBooksActivity activity = Robolectric.buildActivity(AuthorBooksActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.author_books_list);
        long hers = books(b -> "Yui Sato".equals(b.get("author").getAsString()));
        TestApp.waitFor(() -> Tabs.count(list) == hers + 1);
        Tabs.settle(activity);
        assertTrue(((TextView) Tabs.row(activity, list, 0).findViewById(R.id.author_and_category)).getText().length() > 0);
        Tabs.click(activity, list, 0, R.id.root_view);
        Tabs.started(activity, BookInfoActivity.class);
    }
}

package com.beltebex.seven.tabs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.article.ArticleActivity;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.beltebex.seven.view.category_love.CategoryLoveBookListActivity;
import com.beltebex.seven.view.category_set.CategorySetActivity;
import com.beltebex.seven.view.feedback.FeedbackActivity;
import com.beltebex.seven.view.for_you.ForYouBookListActivity;
import com.beltebex.seven.view.hot_comment_list.HotCommentListActivity;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.view.og_book_list.OgBookListActivity;
import com.beltebex.seven.view.person_page.PersonPageActivity;
import com.beltebex.seven.view.tab0.Tab0Fragment;
import com.bigkoo.convenientbanner.ConvenientBanner;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import backend.BackendServer;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (Tab0Fragment) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void endTabs() {
        Tabs.destroyHosts();
    }

    @Before
    public void pointAtServer() {
        server.failWith(null);
        TestApp.pointAt(server);
    }

    @Test
    public void homeLoadsAllSectionsAndABookRowOpensTheBookPage() {
        Tabs.Host host = Tabs.host(new Tab0Fragment());
        RecyclerView og = host.findViewById(R.id.og_book_recycler_view);
        TestApp.waitFor(() -> Tabs.count(og) > 0);
        Tabs.settle(host);
        assertTrue(Tabs.count(host.findViewById(R.id.hot_update_recycler_view)) > 0);
        assertTrue(Tabs.count(host.findViewById(R.id.for_you_recycler_view)) > 0);
        assertTrue(Tabs.count(host.findViewById(R.id.comment_recycler_view)) > 0);
        assertTrue(((TextView) host.findViewById(R.id.hot_update_book_name)).getText().length() > 0);

        Tabs.click(host, og, 0, R.id.root_view);
        Intent intent = Tabs.started(host, BookInfoActivity.class);
        assertTrue(server.books.containsKey(intent.getStringExtra("book_id")));

        // The hot-update carousel: a swipe settles on the next book, whose name and intro show below.
        RecyclerView hot = host.findViewById(R.id.hot_update_recycler_view);
        TextView name = host.findViewById(R.id.hot_update_book_name);
        String first = name.getText().toString();
        hot.smoothScrollBy(hot.getChildAt(0).getWidth() + 60, 0);
        for (int i = 0; i < 10; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Tabs.settle(host);
        }
        assertFalse(first.equals(name.getText().toString()));
        assertTrue(name.getText().toString().contains("("));
        hot.getChildAt(0).findViewById(R.id.root_view).performClick();
        Tabs.started(host, BookInfoActivity.class);
        Tabs.destroyHost();   // the tab's pages close cleanly
    }

    private static Tabs.Host loadedHome() {
        Tabs.Host host = Tabs.host(new Tab0Fragment());
        TestApp.waitFor(() -> Tabs.count(host.findViewById(R.id.og_book_recycler_view)) > 0);
        Tabs.settle(host);
        return host;
    }

    @Test
    public void theMoreLinksOpenTheFourLists() {
        Tabs.Host host = loadedHome();
        int[] links = {R.id.more_og_book, R.id.more_category, R.id.more_for_you_book, R.id.more_comment};
        Class<?>[] screens = {OgBookListActivity.class, CategoryLoveBookListActivity.class, ForYouBookListActivity.class, HotCommentListActivity.class};
        for (int i = 0; i < links.length; i++) {
            host.findViewById(links[i]).performClick();
            Tabs.started(host, screens[i]);
        }
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsTheHome() {
        server.failWith("Server busy");
        Tabs.Host host = Tabs.host(new Tab0Fragment());
        String retry = host.getString(R.string.no_network_place_holder_button);
        TestApp.waitFor(() -> Tabs.texts(host.getWindow().getDecorView()).contains(retry));
        assertEquals(0, Tabs.count(host.findViewById(R.id.og_book_recycler_view)));

        server.failWith(null);
        Button action = findButton(host.getWindow().getDecorView(), retry);
        action.performClick();
        TestApp.waitFor(() -> Tabs.count(host.findViewById(R.id.og_book_recycler_view)) > 0);
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equalsIgnoreCase(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void bannerTapsOpenTheWebTheArticleTheBookOrThePerson() {
        Tabs.Host host = loadedHome();
        ConvenientBanner<?> banner = host.findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        Intent[] opened = new Intent[4];
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i, false);
            Tabs.settle(host);
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
                    pager.getChildAt(c).performClick();
                }
            }
            opened[i] = shadowOf(host).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals(Uri.parse("https://seven.example/event"), opened[0].getData());
        assertEquals(ArticleActivity.class.getName(), opened[1].getComponent().getClassName());
        assertEquals("201", opened[1].getStringExtra("article_id"));
        assertEquals(BookInfoActivity.class.getName(), opened[2].getComponent().getClassName());
        assertEquals("101", opened[2].getStringExtra("book_id"));
        assertEquals(PersonPageActivity.class.getName(), opened[3].getComponent().getClassName());
        assertEquals("2", opened[3].getStringExtra("user_id"));
        assertTrue(opened[3].getStringExtra("head_image").contains("?t="));
    }

    @Test
    public void favouriteCategoriesAreSetKeepingOneAndTheHomeRowFollows() {
        Tabs.Host host = loadedHome();
        host.findViewById(R.id.category_set).performClick();
        Tabs.started(host, ActivityLogin.class);

        State.User u = TestApp.login(server, "catfan");
        u.categoryLove = "1,3";
        host.findViewById(R.id.category_set).performClick();
        CategorySetActivity set = Tabs.open(Tabs.started(host, CategorySetActivity.class), CategorySetActivity.class);
        RecyclerView sections = set.findViewById(R.id.genre_list);
        TestApp.waitFor(() -> Tabs.count(sections) == 2);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) set).onRefresh();   // a pull to refresh first
        TestApp.waitFor(() -> server.hits("category/setting/") == 2 && Tabs.count(sections) == 2);
        Tabs.settle(set);
        RecyclerView genres = Tabs.row(set, sections, 1).findViewById(R.id.category_item);
        Tabs.click(set, genres, 0, R.id.item_root);   // Action off
        Tabs.click(set, genres, 2, R.id.item_root);   // Comedy is the last one: kept
        assertEquals(set.getString(R.string.category_set_limit_one), ShadowToast.getTextOfLatestToast());
        Tabs.click(set, genres, 1, R.id.item_root);   // Romance on
        RecyclerView chips = Tabs.row(set, sections, 1).findViewById(R.id.category_item);
        assertNull(Tabs.row(set, chips, 0).findViewById(R.id.genre).getBackground());
        assertTrue(Tabs.row(set, chips, 1).findViewById(R.id.genre).getBackground() != null);

        shadowOf(set).clickMenuItem(R.id.menu_save);
        TestApp.waitFor(set::isFinishing);
        assertEquals(Set.of("2", "3"), new HashSet<>(java.util.Arrays.asList(u.categoryLove.split(","))));
        RecyclerView row = host.findViewById(R.id.category_recycler_view);
        TestApp.waitFor(() -> Tabs.count(row) == server.books.values().stream()
                .filter(b -> b.get("category_ids").getAsString().matches(".*\\b[23]\\b.*")).count());
    }

    @Test
    public void aRefusedCategorySaveShowsTheServersMessageAndKeepsTheScreenOpen() {
        State.User u = TestApp.login(server, "catsaver");
        u.categoryLove = "1,3";
        CategorySetActivity set = Tabs.open(new Intent(RuntimeEnvironment.getApplication(), CategorySetActivity.class), CategorySetActivity.class);
        RecyclerView sections = set.findViewById(R.id.genre_list);
        TestApp.waitFor(() -> Tabs.count(sections) == 2);
        Tabs.settle(set);
        Tabs.click(set, Tabs.row(set, sections, 1).findViewById(R.id.category_item), 1, R.id.item_root);   // Romance on

        int saves = server.hits("category/update_setting/");
        server.failWith("Server busy");
        shadowOf(set).clickMenuItem(R.id.menu_save);
        TestApp.waitFor(() -> server.hits("category/update_setting/") > saves
                && (set.isFinishing() || ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Server busy", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        assertEquals("1,3", u.categoryLove);
    }

    @Test
    public void theUploadLinkSignsInOnTheWebSite() {
        Tabs.Host host = loadedHome();
        State.User u = TestApp.login(server, "uploader");
        host.findViewById(R.id.upload_og).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        String url = web.getDataString();
        assertTrue(url, url.contains("uid=" + u.id + "&code=" + u.token + "&redirect=https://"));
        assertTrue(url.endsWith(".mangasite.example/create_manga/"));
    }

    @Test
    public void popularCommentsPageEndlesslyAreLikedAndUnlikedAndLeadOn() {
        for (int i = 0; i < 25; i++) {
            server.addComment("book", "1", "102", "comment " + i);
        }
        State.User u = TestApp.login(server, "liker");
        Tabs.Host host = loadedHome();
        RecyclerView comments = host.findViewById(R.id.comment_recycler_view);
        TestApp.waitFor(() -> Tabs.count(comments) == 21);
        comments.smoothScrollBy(0, 100000);
        for (int i = 0; i < 20 && Tabs.count(comments) < 26; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Tabs.settle(host);
        }
        TestApp.waitFor(() -> Tabs.count(comments) == 26);

        Tabs.click(host, comments, 0, R.id.like_root);
        String cmtId = ((TextView) Tabs.row(host, comments, 0).findViewById(R.id.like_num)).getText().toString();
        assertEquals("1", cmtId);
        TestApp.waitFor(() -> server.comments.stream().anyMatch(c -> c.likes.contains(u.id)));
        Tabs.click(host, comments, 0, R.id.like_root);
        TestApp.waitFor(() -> server.comments.stream().noneMatch(c -> c.likes.contains(u.id)));

        Tabs.click(host, comments, 0, R.id.book_name);
        Intent book = Tabs.started(host, BookInfoActivity.class);
        assertEquals("102", book.getStringExtra("book_id"));
        assertEquals("comment", book.getStringExtra("from"));
        Tabs.click(host, comments, 0, R.id.header_image);
        assertEquals("1", Tabs.started(host, PersonPageActivity.class).getStringExtra("user_id"));
        Tabs.click(host, comments, 0, R.id.ivFeedback);
        assertEquals(21, Tabs.started(host, FeedbackActivity.class).getIntExtra("style", 0));
    }

    @Test
    public void aNativeAdShowsForNonVipUsersOnly() {
        CustomSharedPreferences.getInstance().putIntValue(Constants.KEY_OF_SHOW_ADS, Constants.AD_GOOGLE);
        Tabs.Host host = loadedHome();
        FrameLayout ad = host.findViewById(R.id.native_ad_container);
        TestApp.waitFor(() -> ad.getVisibility() == View.VISIBLE && ad.getChildCount() == 1);

        CustomSharedPreferences.getInstance().putIntValue(Constants.KEY_OF_IS_VIP, 1);
        Tabs.Host vip = loadedHome();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, vip.findViewById(R.id.native_ad_container).getVisibility());
    }
}

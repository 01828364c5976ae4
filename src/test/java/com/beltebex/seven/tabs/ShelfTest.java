package com.beltebex.seven.tabs;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.bookshelf.EventBusAddBook;
import com.beltebex.seven.entity.download.ChapterInfoRealmEntity;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.DBUtils;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.beltebex.seven.view.content.ContentViewActivity;
import com.beltebex.seven.view.tab1.Tab1Fragment;
import com.beltebex.seven.view.want_and_finished.WantAndFinishedBookListActivity;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shelf tab (Tab1Fragment): bookshelf, reading history, downloads, want/finished lists, banner ad. */
@RunWith(RobolectricTestRunner.class)
// The window is as big as Tabs.settle lays it out: at the default 320x470 any late relayout (an answer
// arriving) shrank the shelf list to its first two rows, so "no row at 2".
@Config(qualifiers = "w1080dp-h1920dp")
public class ShelfTest {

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

    @After
    public void endTabs() {
        Tabs.destroyHosts();
    }

    @Before
    public void signIn() {
        server.failWith(null);
        TestApp.pointAt(server);
        user = TestApp.login(server, "reader" + server.users.size());
    }

    private static List<String> names(Tabs.Host host, RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < Tabs.count(list); i++) {
            out.add(((TextView) Tabs.row(host, list, i).findViewById(R.id.book_name)).getText().toString());
        }
        return out;
    }

    private static void chooseInDialog(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
    }

    @Test
    public void followedBooksAreListedSortedThreeWaysAndSearched() {
        for (String id : new String[]{"103", "101", "102"}) server.addFollow(user.id, id);
        server.follow(user.id, "102").lastTime += 5000;
        Tabs.Host host = Tabs.host(new Tab1Fragment());
        RecyclerView shelf = host.findViewById(R.id.bookshelf_list);
        TestApp.waitFor(() -> Tabs.count(shelf) == 3);
        Tabs.settle(host);
        String b101 = server.books.get("101").get("name").getAsString();
        String b102 = server.books.get("102").get("name").getAsString();
        String b103 = server.books.get("103").get("name").getAsString();
        assertEquals(b102, names(host, shelf).get(0));   // default: recently updated first

        TabLayout tabs = host.findViewById(R.id.tab1_layout);
        int[] sorts = {2, 1, 0};   // by name, recently added, recently updated
        for (int which : sorts) {
            tabs.getTabAt(0).select();
            Tabs.settle(host);
            chooseInDialog(which);
            Tabs.settle(host);
            assertEquals(which + 1, CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_BOOKSHELF_SORT));
            List<String> names = names(host, shelf);
            if (which == 2) {
                List<String> sorted = new ArrayList<>(names);
                sorted.sort(String.CASE_INSENSITIVE_ORDER);
                assertEquals(sorted, names);
            } else if (which == 0) {
                assertEquals(b102, names.get(0));
            } else {
                assertEquals(3, names.size());
            }
        }

        EditText search = host.findViewById(R.id.search_edit_text);
        search.setText(b103.substring(0, 5).toLowerCase());
        Tabs.settle(host);
        assertEquals(List.of(b103), names(host, shelf));
        host.findViewById(R.id.cancel_search).performClick();
        Tabs.settle(host);
        assertEquals(3, Tabs.count(shelf));
        assertTrue(names(host, shelf).contains(b101));
        Tabs.destroyHost();   // the tab's pages close cleanly
    }

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusAddBook event) {
        events.add(event);
    }

    @Test
    public void booksArePinnedUnpinnedUnfollowedOneOrInBatchAndTheEmptyShelfLeadsToDiscover() {
        for (String id : new String[]{"101", "102", "103"}) server.addFollow(user.id, id);
        Tabs.Host host = Tabs.host(new Tab1Fragment());
        RecyclerView shelf = host.findViewById(R.id.bookshelf_list);
        TestApp.waitFor(() -> Tabs.count(shelf) == 3);
        Tabs.settle(host);

        Tabs.row(host, shelf, 2).findViewById(R.id.book_item_root).performLongClick();
        Tabs.settle(host);
        String pinned = ((TextView) Tabs.row(host, shelf, 2).findViewById(R.id.book_name)).getText().toString();
        chooseInDialog(0);
        TestApp.waitFor(() -> server.followsOf(user.id).stream().anyMatch(f -> "1".equals(f.setTop)));
        TestApp.waitFor(() -> pinned.equals(((TextView) Tabs.row(host, shelf, 0).findViewById(R.id.book_name)).getText().toString()));
        assertEquals(host.getString(R.string.bookshelf_tag_top), ((TextView) Tabs.row(host, shelf, 0).findViewById(R.id.tag)).getText().toString());
        assertEquals(View.VISIBLE, Tabs.row(host, shelf, 0).findViewById(R.id.top_flag).getVisibility());
        Tabs.row(host, shelf, 0).findViewById(R.id.book_item_root).performLongClick();
        Tabs.settle(host);
        chooseInDialog(0);
        TestApp.waitFor(() -> server.followsOf(user.id).stream().noneMatch(f -> "1".equals(f.setTop)));

        Tabs.row(host, shelf, 0).findViewById(R.id.book_item_root).performLongClick();
        Tabs.settle(host);
        chooseInDialog(1);
        TestApp.waitFor(() -> server.followsOf(user.id).size() == 2);
        TestApp.waitFor(() -> Tabs.count(shelf) == 2);

        host.findViewById(R.id.bookshelf_batch).performClick();
        Tabs.settle(host);
        assertEquals(View.VISIBLE, Tabs.row(host, shelf, 0).findViewById(R.id.checkbox).getVisibility());
        Tabs.click(host, shelf, 0, R.id.book_item_root);
        Tabs.click(host, shelf, 1, R.id.checkbox);
        host.findViewById(R.id.batch_delete).performClick();
        TestApp.waitFor(() -> server.followsOf(user.id).isEmpty());
        TestApp.waitFor(() -> Tabs.count(shelf) == 1 && Tabs.row(host, shelf, 0).findViewById(R.id.add_root) != null);

        EventBus.getDefault().register(this);
        try {
            Tabs.click(host, shelf, 0, R.id.add_root);
            assertEquals(1, events.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aBookTapAndTheSurprisePickOpenBookPages() {
        server.addFollow(user.id, "104");
        Tabs.Host host = Tabs.host(new Tab1Fragment());
        RecyclerView shelf = host.findViewById(R.id.bookshelf_list);
        TestApp.waitFor(() -> Tabs.count(shelf) == 1 && Tabs.row(host, shelf, 0).findViewById(R.id.book_item_root) != null);
        Tabs.click(host, shelf, 0, R.id.book_item_root);
        assertEquals("104", Tabs.started(host, BookInfoActivity.class).getStringExtra("book_id"));

        host.findViewById(R.id.bookshelf_surprise).performClick();
        TestApp.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        String picked = Tabs.started(host, BookInfoActivity.class).getStringExtra("book_id");
        assertTrue(server.books.containsKey(picked));
        assertFalse("104".equals(picked));
    }

    @Test
    public void readingHistoryIsListedReopenedDeletedAndCleared() {
        List<String> chapters = new ArrayList<>(server.chapters.keySet());
        String first = chapters.get(0);
        String other = chapters.stream().filter(c -> !server.chapters.get(c).get("book_id").equals(server.chapters.get(first).get("book_id")))
                .findFirst().get();
        server.addRead(user.id, first);
        server.addRead(user.id, other);
        Tabs.Host host = Tabs.host(new Tab1Fragment());
        RecyclerView history = host.findViewById(R.id.history_list);
        TestApp.waitFor(() -> Tabs.count(history) == 3);
        Tabs.settle(host);

        Tabs.click(host, history, 0, 0);
        Intent reader = Tabs.started(host, ContentViewActivity.class);
        assertEquals(other, reader.getStringExtra("chapter_id"));
        assertEquals(server.chapters.get(other).get("book_id").getAsString(), reader.getStringExtra("book_id"));

        Tabs.row(host, history, 0).performLongClick();
        Tabs.settle(host);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> server.historyOf(user.id).size() == 1);
        TestApp.waitFor(() -> Tabs.count(history) == 2);

        host.findViewById(R.id.history_clear).performClick();
        Tabs.settle(host);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> server.historyOf(user.id).isEmpty());
    }

    @Test
    public void downloadedChaptersAreListedAndOpenTheReader() {
        ChapterInfoRealmEntity done = new ChapterInfoRealmEntity();
        done.setBookId("101");
        done.setChapterId("1011");
        done.setChapterName("Chapter 1");
        done.setStatus(Constants.DOWNLOAD_STATUS_COMPLETE);
        // as the download screen keeps them: the book need not be on the shelf
        done.setBookName("Blade of Dawn");
        done.setBookUrl(server.url() + "web/book/101.html");
        done.setCopyLimit("0");
        done.setShowAds(1);
        DBUtils.getInstance().saveDownloadChapterInfo(done);
        ChapterInfoRealmEntity waiting = new ChapterInfoRealmEntity();
        waiting.setBookId("101");
        waiting.setChapterId("1012");
        waiting.setStatus(Constants.DOWNLOAD_STATUS_WAITING);
        DBUtils.getInstance().saveDownloadChapterInfo(waiting);

        Tabs.Host host = Tabs.host(new Tab1Fragment());
        ((androidx.viewpager.widget.ViewPager) host.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        Tabs.settle(host);
        RecyclerView downloads = host.findViewById(R.id.download_list);
        assertEquals(1, Tabs.count(downloads));
        assertEquals("Blade of Dawn", ((TextView) Tabs.row(host, downloads, 0).findViewById(R.id.book_name)).getText().toString());
        Tabs.click(host, downloads, 0, 0);
        Intent reader = Tabs.started(host, ContentViewActivity.class);
        assertEquals("1011", reader.getStringExtra("chapter_id"));
        assertEquals("101", reader.getStringExtra("book_id"));
        assertEquals("Blade of Dawn", reader.getStringExtra("book_name"));
        assertEquals(server.url() + "web/book/101.html", reader.getStringExtra("bookUrl"));
        assertEquals("0", reader.getStringExtra("copy_limit"));
        assertEquals(1, reader.getIntExtra("show_ads", 0));
    }

    @Test
    public void wantToReadAndFinishedListsWithTheirSearch() {
        for (String id : new String[]{"101", "102", "103"}) server.addFollow(user.id, id);
        server.follow(user.id, "103").readingId = "90";
        Tabs.Host host = Tabs.host(new Tab1Fragment());
        TestApp.waitFor(() -> Tabs.count(host.findViewById(R.id.bookshelf_list)) == 3);
        host.findViewById(R.id.more_book).performClick();
        WantAndFinishedBookListActivity lists = Tabs.open(Tabs.started(host, WantAndFinishedBookListActivity.class), WantAndFinishedBookListActivity.class);
        androidx.viewpager.widget.ViewPager pager = lists.findViewById(R.id.vp);
        RecyclerView want = pager.getChildAt(0).findViewById(R.id.book_list);
        RecyclerView finished = pager.getChildAt(1).findViewById(R.id.book_list);
        assertEquals(2, Tabs.count(want));
        assertEquals(1, Tabs.count(finished));

        Toolbar toolbar = lists.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        String name = server.books.get("102").get("name").getAsString();
        search.setQuery(name.substring(0, 4), true);
        Tabs.settle(lists);
        assertEquals(1, Tabs.count(want));
        assertEquals(0, Tabs.count(finished));
        search.setQuery("", false);
        Tabs.settle(lists);
        assertEquals(2, Tabs.count(want));
        assertEquals(1, Tabs.count(finished));
    }

    @Test
    public void theWantToReadSearchStillFiltersAfterTheScreenIsRecreated() {
        for (String id : new String[]{"101", "102"}) server.addFollow(user.id, id);
        Tabs.Host host = Tabs.host(new Tab1Fragment());
        TestApp.waitFor(() -> Tabs.count(host.findViewById(R.id.bookshelf_list)) == 2);
        host.findViewById(R.id.more_book).performClick();
        ActivityController<WantAndFinishedBookListActivity> controller = Robolectric.buildActivity(
                WantAndFinishedBookListActivity.class, Tabs.started(host, WantAndFinishedBookListActivity.class)).setup();
        WantAndFinishedBookListActivity lists = controller.recreate().get();
        Tabs.settle(lists);
        RecyclerView want = ((androidx.viewpager.widget.ViewPager) lists.findViewById(R.id.vp)).getChildAt(0).findViewById(R.id.book_list);
        assertEquals(2, Tabs.count(want));

        Toolbar toolbar = lists.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        search.setQuery(server.books.get("102").get("name").getAsString().substring(0, 4), true);
        Tabs.settle(lists);
        assertEquals(1, Tabs.count(want));
    }

    @Test
    public void theShelfBannerAdShowsForNonVipUsersOnly() {
        CustomSharedPreferences.getInstance().putIntValue(Constants.KEY_OF_SHOW_ADS, Constants.AD_GOOGLE);
        Tabs.Host host = Tabs.host(new Tab1Fragment());
        FrameLayout ad = host.findViewById(R.id.ad_root);
        TestApp.waitFor(() -> ad.getVisibility() == View.VISIBLE && ad.getChildCount() == 1);

        CustomSharedPreferences.getInstance().putIntValue(Constants.KEY_OF_IS_VIP, 1);
        Tabs.Host vip = Tabs.host(new Tab1Fragment());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.GONE, vip.findViewById(R.id.ad_root).getVisibility());
    }

    @Test
    public void aFailedShelfLoadKeepsTheLocalShelfAndASignedOutHistoryComesFromTheDevice() {
        server.addFollow(user.id, "105");
        Tabs.Host first = Tabs.host(new Tab1Fragment());
        TestApp.waitFor(() -> Tabs.count(first.findViewById(R.id.bookshelf_list)) == 1
                && Tabs.row(first, first.findViewById(R.id.bookshelf_list), 0).findViewById(R.id.book_item_root) != null);

        server.failWith("Server busy");
        Tabs.Host again = Tabs.host(new Tab1Fragment());
        RecyclerView shelf = again.findViewById(R.id.bookshelf_list);
        TestApp.waitFor(() -> "Server busy".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(server.books.get("105").get("name").getAsString(),
                ((TextView) Tabs.row(again, shelf, 0).findViewById(R.id.book_name)).getText().toString());

        CustomSharedPreferences.getInstance().putStringValue(Constants.KEY_TOKEN, "");
        com.beltebex.seven.entity.history.HistoryEntity read = new com.beltebex.seven.entity.history.HistoryEntity();
        read.setId("101");
        read.setBook_id("101");
        read.setChapter_id("1012");
        read.setName("Blade of Dawn");
        DBUtils.getInstance().saveReadHistory(read);
        Tabs.Host guest = Tabs.host(new Tab1Fragment());
        RecyclerView history = guest.findViewById(R.id.history_list);
        assertEquals(2, Tabs.count(history));
        Tabs.click(guest, history, 0, 0);
        assertEquals("1012", Tabs.started(guest, ContentViewActivity.class).getStringExtra("chapter_id"));
    }

    @Test
    public void signingOutClearsTheShelfAndReviewModeShowsOnlyTheBookshelf() {
        server.addFollow(user.id, "102");
        Tabs.Host host = Tabs.host(new Tab1Fragment());
        RecyclerView shelf = host.findViewById(R.id.bookshelf_list);
        TestApp.waitFor(() -> Tabs.count(shelf) == 1 && Tabs.row(host, shelf, 0).findViewById(R.id.book_item_root) != null);
        assertEquals(3, ((TabLayout) host.findViewById(R.id.tab1_layout)).getTabCount());

        EventBus.getDefault().post(new com.beltebex.seven.entity.setting.EventBusClearBookshelf());
        Tabs.settle(host);
        assertTrue(DBUtils.getInstance().getBookshelf().isEmpty());
        assertTrue(Tabs.row(host, shelf, 0).findViewById(R.id.add_root) != null);

        CustomSharedPreferences.getInstance().setBooleanValue(Constants.KEY_OF_CHECK_RESULT, true);
        Tabs.Host review = Tabs.host(new Tab1Fragment());
        assertEquals(1, ((TabLayout) review.findViewById(R.id.tab1_layout)).getTabCount());
    }
}

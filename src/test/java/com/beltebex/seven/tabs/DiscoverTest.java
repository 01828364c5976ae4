package com.beltebex.seven.tabs;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.utils.DBUtils;
import com.beltebex.seven.view.advanced.filter.ActivityAdvancedSearchFilter;
import com.beltebex.seven.view.advanced.result.ActivityAdvancedSearchResult;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.beltebex.seven.view.category.CategoryBookListActivity;
import com.beltebex.seven.view.newbook.NewBookActivity;
import com.beltebex.seven.view.search.ActivitySearch;
import com.beltebex.seven.view.tab2.FragmentTab2;
import com.beltebex.seven.view.tab2.directory.FragmentDirectory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The discover tab (popular, latest, directory), the search screen and the advanced search. */
@RunWith(RobolectricTestRunner.class)
// As big as Tabs.settle lays the screen out (see ShelfTest).
@Config(qualifiers = "w1080dp-h1920dp")
public class DiscoverTest {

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

    @After
    public void endTabs() {
        Tabs.destroyHosts();
    }

    @Before
    public void pointAtServer() {
        server.failWith(null);
        TestApp.pointAt(server);
    }

    /** A discover page whose first load fails: reload row, reload, then paging to the end and a book tap. */
    private void pageRetriesAndPages(int listId, String path) {
        server.failWith("Server busy");
        Tabs.Host host = Tabs.host(FragmentTab2.Companion.newInstance());
        RecyclerView list = host.findViewById(listId);
        TestApp.waitFor(() -> Tabs.count(list) == 1 && Tabs.row(host, list, 0).findViewById(R.id.placeHolderButton) != null);
        server.failWith(null);
        Tabs.click(host, list, 0, R.id.placeHolderButton);
        TestApp.waitFor(() -> Tabs.count(list) == 21);
        Tabs.scrollToEnd(host, list);
        TestApp.waitFor(() -> Tabs.count(list) == server.books.size() + 1);
        assertEquals(2, server.lastBody(path).get("page").getAsInt());
        Tabs.click(host, list, 0, R.id.root_view);
        assertTrue(server.books.containsKey(Tabs.started(host, BookInfoActivity.class).getStringExtra("book_id")));
    }

    @Test
    public void popularBooksRetryPageAndOpen() {
        pageRetriesAndPages(R.id.rvPopularBookList, "elite/hot/");
    }

    @Test
    public void latestBooksRetryPageAndOpen() {
        pageRetriesAndPages(R.id.rvLatestBookList, "elite/latest/");
    }

    @Test
    public void directoryChipsOpenTheRightLists() {
        Tabs.Host host = Tabs.host(FragmentTab2.Companion.newInstance());
        ((ViewPager) host.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        RecyclerView sections = host.findViewById(R.id.genre_list);
        TestApp.waitFor(() -> Tabs.count(sections) == 3);
        Tabs.settle(host);

        RecyclerView status = Tabs.row(host, sections, 0).findViewById(R.id.category_item);
        Tabs.click(host, status, 0, R.id.genre);
        assertEquals("1", Tabs.started(host, CategoryBookListActivity.class).getStringExtra("status"));
        Tabs.click(host, status, Tabs.count(status) - 1, R.id.genre);
        Tabs.started(host, NewBookActivity.class);

        RecyclerView letters = Tabs.row(host, sections, 1).findViewById(R.id.category_item);
        Tabs.click(host, letters, 1, R.id.genre);
        assertEquals("B", Tabs.started(host, CategoryBookListActivity.class).getStringExtra("alphabetic"));

        RecyclerView genres = Tabs.row(host, sections, 2).findViewById(R.id.category_item);
        Tabs.click(host, genres, 1, R.id.genre);
        Intent genre = Tabs.started(host, CategoryBookListActivity.class);
        assertEquals("2", genre.getStringExtra("category_id"));
        assertEquals("Romance", genre.getStringExtra("category_name"));

        // a genre added on the server shows after a pull to refresh
        int shown = Tabs.count(genres);
        server.categories.put("99", "Space Opera");
        for (Fragment page : host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (page instanceof FragmentDirectory) ((FragmentDirectory) page).onRefresh();
        }
        TestApp.waitFor(() -> Tabs.count(Tabs.row(host, sections, 2).findViewById(R.id.category_item)) == shown + 1);
        server.categories.remove("99");
        Tabs.destroyHost();   // the tab's pages close cleanly
    }

    @Test
    public void searchPagesKeepsAndClearsItsHistoryAndOpensABook() {
        Tabs.Host tab = Tabs.host(FragmentTab2.Companion.newInstance());
        tab.findViewById(R.id.search_root_view).performClick();
        ActivitySearch search = Tabs.open(Tabs.started(tab, ActivitySearch.class), ActivitySearch.class);
        RecyclerView list = search.findViewById(R.id.search_list);
        EditText box = search.findViewById(R.id.search_edit_text);
        box.setText("extra");
        TestApp.waitFor(() -> Tabs.count(list) == 21);
        Tabs.settle(search);
        Tabs.scrollToEnd(search, list);
        TestApp.waitFor(() -> Tabs.count(list) >= 26);
        assertEquals("extra", server.lastBody("book/search/").get("keyword").getAsString());

        Tabs.click(search, list, 0, R.id.root_view);
        assertTrue(server.books.containsKey(Tabs.started(search, BookInfoActivity.class).getStringExtra("book_id")));
        assertEquals("extra", DBUtils.getInstance().getAllSearchHistory().get(0).getHistory());

        box.setText("");
        Tabs.settle(search);
        assertEquals(1, Tabs.count(list));
        assertEquals("extra", ((TextView) Tabs.row(search, list, 0).findViewById(R.id.history)).getText().toString());
        // The tap fills the box (a search) and searches again: wait for both answers, or the
        // late one replaces the history shown below.
        int[] answers = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        Tabs.click(search, list, 0, 0);
        assertEquals("extra", box.getText().toString());
        TestApp.waitFor(() -> answers[0] == 2 && Tabs.count(list) == 21);

        box.setText("");
        Tabs.settle(search);
        Tabs.row(search, list, 0).performLongClick();
        Tabs.settle(search);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Tabs.settle(search);
        assertEquals(0, Tabs.count(list));
        assertTrue(DBUtils.getInstance().getAllSearchHistory().isEmpty());
    }

    @Test
    public void advancedSearchLoadsFiltersAndShowsPagedResults() {
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        search.findViewById(R.id.advanced_search).performClick();
        ActivityAdvancedSearchFilter filter = Tabs.open(Tabs.started(search, ActivityAdvancedSearchFilter.class), ActivityAdvancedSearchFilter.class);
        GridView genres = filter.findViewById(R.id.genre_grid);
        TestApp.waitFor(() -> genres.getAdapter().getCount() == server.categories.size());
        Spinner years = filter.findViewById(R.id.year_spinner);
        assertTrue(years.getAdapter().getCount() > 1);

        genres.performItemClick(null, 0, 0);               // Action: included
        genres.performItemClick(null, 4, 4);
        genres.performItemClick(null, 4, 4);               // Horror: excluded
        ((EditText) filter.findViewById(R.id.search_name)).setText("Extra");
        filter.findViewById(R.id.search_button).performClick();
        Intent asked = Tabs.started(filter, ActivityAdvancedSearchResult.class);
        assertEquals("1", asked.getStringExtra("categoryId"));
        assertEquals("5", asked.getStringExtra("outCategoryId"));
        assertEquals("Extra", asked.getStringExtra("name"));
        assertEquals("", asked.getStringExtra("released"));

        ActivityAdvancedSearchResult result = Tabs.open(asked, ActivityAdvancedSearchResult.class);
        RecyclerView list = result.findViewById(R.id.search_result_list);
        TestApp.waitFor(() -> Tabs.count(list) == 21);
        Tabs.scrollToEnd(result, list);
        TestApp.waitFor(() -> Tabs.count(list) == 26);
        assertEquals("5", server.lastBody("book/search_high/").get("out_category_id").getAsString());
        Tabs.click(result, list, 0, R.id.book_item_root);
        Tabs.started(result, BookInfoActivity.class);
    }
}

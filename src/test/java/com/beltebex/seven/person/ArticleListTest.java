package com.beltebex.seven.person;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.article.EntityArticleForList;
import com.beltebex.seven.entity.common.EntityAd;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.view.article.ArticleActivity;
import com.beltebex.seven.view.article_list.ArticleListActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

import static com.beltebex.seven.person.PersonTests.field;
import static com.beltebex.seven.person.PersonTests.firstOf;
import static com.beltebex.seven.person.PersonTests.nextStarted;
import static com.beltebex.seven.person.PersonTests.row;
import static com.beltebex.seven.person.PersonTests.scrollStops;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the latest and the hot article lists, 20 a page. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
        // 3 seeded + 22 = 25 articles: a full first page and 5 on the second.
        for (int i = 0; i < 22; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("id", String.valueOf(300 + i));
            a.addProperty("title", "Note " + i);
            a.addProperty("user_id", "2");
            a.addProperty("views", String.valueOf(i));
            a.addProperty("add_time", String.valueOf(1734000000 + i));
            a.addProperty("main_pic", "pics/n.png");
            a.addProperty("content", "Note");
            a.addProperty("elite", false);
            a.addProperty("book_ids", "");
            server.articles.put(String.valueOf(300 + i), a);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAt() {
        TestApp.pointAt(server);
    }

    static ArticleListActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
    }

    static long articles(List<Object> data) {
        return data.stream().filter(o -> o instanceof EntityArticleForList).count();
    }

    @Test
    public void latestListPagesInWhenTheScrollStopsAtTheEnd() {
        ArticleListActivity activity = open(Constants.ARTICLE_TYPE_NEW);
        assertEquals(activity.getString(R.string.home_new), activity.getSupportActionBar().getTitle().toString());
        List<Object> data = field(activity, "dataList");
        TestApp.waitFor(() -> data.get(data.size() - 1) instanceof EntityLoadMore);
        assertEquals(20, articles(data));
        assertTrue(data.get(2) instanceof EntityAd);
        assertEquals("Note 21", ((EntityArticleForList) data.get(0)).getTitle());

        RecyclerView list = activity.findViewById(R.id.article_list);
        int asked = server.hits("article/latest/");
        scrollStops(list);
        TestApp.waitFor(() -> data.get(data.size() - 1) instanceof EntityNoMore);
        assertEquals(25, articles(data));
        assertEquals(asked + 1, server.hits("article/latest/"));
        assertEquals("2", server.lastBody("article/latest/").get("page").getAsString());

        row(list, 0).performClick();
        Intent open = nextStarted(activity);
        assertEquals(ArticleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("321", open.getStringExtra("article_id"));
    }

    @Test
    public void hotListIsOrderedByViews() {
        AppCompatActivity activity = open(Constants.ARTICLE_TYPE_HOT);
        assertEquals(activity.getString(R.string.home_og_book), activity.getSupportActionBar().getTitle().toString());
        List<Object> data = field(activity, "dataList");
        TestApp.waitFor(() -> articles(data) == 20);
        assertEquals("Interview with Aki Mori", ((EntityArticleForList) data.get(0)).getTitle());
        assertEquals("0", server.lastBody("article/hot/").get("is_new").getAsString());
    }

    @Test
    public void aFailedLoadShowsReloadAndPagesNoFurtherUntilReloaded() {
        server.failWith("Server busy");
        ArticleListActivity activity = open(Constants.ARTICLE_TYPE_NEW);
        List<Object> data = field(activity, "dataList");
        RecyclerView list = activity.findViewById(R.id.article_list);
        try {
            TestApp.waitFor(() -> data.size() == 1 && data.get(0) instanceof EntityReload);
            int asked = server.hits("article/latest/");
            scrollStops(list);
            PersonTests.idle();
            assertEquals(asked, server.hits("article/latest/"));
        } finally {
            server.failWith(null);
        }
        row(list, 0).findViewById(R.id.no_data_button).performClick();
        TestApp.waitFor(() -> articles(data) == 20);
        assertEquals(-1, firstOf(data, EntityReload.class));
    }
}

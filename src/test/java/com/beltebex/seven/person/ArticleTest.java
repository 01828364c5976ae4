package com.beltebex.seven.person;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.article.EntityArticleCommentMore;
import com.beltebex.seven.entity.article.EntityArticleCommentTitle;
import com.beltebex.seven.entity.article.EntityArticleForList;
import com.beltebex.seven.entity.article.EntityArticleInfo;
import com.beltebex.seven.entity.article.EntityBanner;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.entity.common.ImageClickEntity;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.article.ArticleActivity;
import com.beltebex.seven.view.article_comment_detail.ArticleCommentDetailActivity;
import com.beltebex.seven.view.article_comment_list.ArticleCommentListActivity;
import com.beltebex.seven.view.article_list.ArticleListActivity;
import com.beltebex.seven.view.image.ImageDetailActivity;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.view.person_page.PersonPageActivity;

import org.junit.After;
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
import backend.State;

import static com.beltebex.seven.person.PersonTests.field;
import static com.beltebex.seven.person.PersonTests.firstOf;
import static com.beltebex.seven.person.PersonTests.nextStarted;
import static com.beltebex.seven.person.PersonTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the article page — content, comment preview, likes, taps, share, related articles, ad row. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    private static BackendServer server;
    private static State.Comment withPicture;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
        long t = System.currentTimeMillis();
        for (int i = 1; i <= 3; i++) server.addComment("article", "2", "201", "Comment " + i).time = t + i;
        withPicture = server.comments.get(2);
        withPicture.picUrl = server.url() + "pics/cmt.png";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAt() {
        TestApp.pointAt(server);
    }

    @After
    public void notVip() {
        CustomSharedPreferences.getInstance().putIntValue(Constants.KEY_OF_IS_VIP, 0);
    }

    static ArticleActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class);
        intent.putExtra("article_id", id);
        return Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
    }

    /** Waits until the last of the three chained loads (related articles) has landed. */
    static List<Object> loaded(ArticleActivity activity) {
        List<Object> data = field(activity, "dataList");
        TestApp.waitFor(() -> firstOf(data, EntityArticleForList.class) >= 0);
        return data;
    }

    @Test
    public void articlePageShowsContentCommentsAdRowAndRelatedArticles() {
        State.User me = TestApp.login(server, "articlereader");
        ArticleActivity activity = open("201");
        List<Object> data = loaded(activity);
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        View article = row(list, firstOf(data, EntityArticleInfo.class));
        assertEquals("Top 5 manga of the season", ((TextView) article.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) article.findViewById(R.id.content)).getText().toString().contains("Paper Dragon"));
        View title = row(list, firstOf(data, EntityArticleCommentTitle.class));
        assertEquals(activity.getString(R.string.article_comment_title, "3"), ((TextView) title).getText().toString());
        int first = firstOf(data, CommentNoBookEntity.class);
        assertTrue(data.get(first + 1) instanceof CommentNoBookEntity);
        assertTrue(data.get(first + 2) instanceof EntityArticleCommentMore);
        assertTrue(data.get(first + 3) instanceof EntityBanner);
        assertEquals(2, data.size() - firstOf(data, EntityArticleForList.class));
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());

        // Like, then unlike, the newest comment (it has the picture).
        row(list, first).findViewById(R.id.like_num).performClick();
        assertEquals("1", ((TextView) row(list, first).findViewById(R.id.like_num)).getText().toString());
        TestApp.waitFor(() -> withPicture.likes.contains(me.id));
        row(list, first).findViewById(R.id.like_num).performClick();
        TestApp.waitFor(() -> withPicture.likes.isEmpty());

        // Its picture, its writer, the comment itself, the uploader, "all comments", share, a related article.
        row(list, first).findViewById(R.id.comment_image).performClick();
        Intent image = nextStarted(activity);
        assertEquals(ImageDetailActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(withPicture.picUrl, ((ImageClickEntity) image.getSerializableExtra("imageInfo")).getFileInfoArrayList().get(0).getUrl());
        row(list, first).findViewById(R.id.header_image).performClick();
        assertEquals("2", nextStarted(activity).getStringExtra("user_id"));
        row(list, first).performClick();
        Intent detail = nextStarted(activity);
        assertEquals(ArticleCommentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("articleId"));
        assertEquals(withPicture.id, ((CommentNoBookEntity) detail.getSerializableExtra("commentEntity")).getCmt_id());
        article.findViewById(R.id.uploader_root).performClick();
        Intent uploader = nextStarted(activity);
        assertEquals(PersonPageActivity.class.getName(), uploader.getComponent().getClassName());
        assertEquals("1", uploader.getStringExtra("user_id"));
        assertEquals(1, uploader.getIntExtra("tab_num", 0));
        row(list, first + 2).performClick();
        Intent more = nextStarted(activity);
        assertEquals(ArticleCommentListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("201", more.getStringExtra("articleId"));
        activity.findViewById(R.id.share).performClick();
        Intent share = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.url() + "web/article/201.html"));
        View related = row(list, firstOf(data, EntityArticleForList.class));
        related.findViewById(R.id.article_list_root).performClick();
        assertEquals(ArticleActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        related.findViewById(R.id.more_hot).performClick();
        Intent hot = nextStarted(activity);
        assertEquals(ArticleListActivity.class.getName(), hot.getComponent().getClassName());
        assertEquals(Constants.ARTICLE_TYPE_HOT, hot.getIntExtra("type", -1));
    }

    @Test
    public void aVipReaderGetsNoAdRow() {
        CustomSharedPreferences.getInstance().putIntValue(Constants.KEY_OF_IS_VIP, 1);
        List<Object> data = loaded(open("203"));
        assertEquals(-1, firstOf(data, EntityBanner.class));
    }

    @Test
    public void likingWithoutLoginOpensTheLoginScreen() {
        CustomSharedPreferences.getInstance().putStringValue("key_token", "");
        ArticleActivity activity = open("201");
        List<Object> data = loaded(activity);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        row(list, firstOf(data, CommentNoBookEntity.class)).findViewById(R.id.like_num).performClick();
        Intent login = nextStarted(activity);
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        assertEquals(3, login.getIntExtra("from_activity_tag", 0));
        assertTrue(withPicture.likes.isEmpty());
    }

    @Test
    public void aFailedLoadStopsTheSpinnerAndOffersReload() {
        server.failWith("Server busy");
        ArticleActivity activity;
        List<Object> data;
        try {
            activity = open("202");
            data = field(activity, "dataList");
            TestApp.waitFor(() -> firstOf(data, EntityReload.class) >= 0);
            assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        } finally {
            server.failWith(null);
        }
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        row(list, firstOf(data, EntityReload.class)).findViewById(R.id.no_data_button).performClick();
        TestApp.waitFor(() -> firstOf(data, EntityArticleInfo.class) >= 0);
        assertEquals("How to draw a paper dragon", ((EntityArticleInfo) data.get(firstOf(data, EntityArticleInfo.class))).getTitle());
    }
}

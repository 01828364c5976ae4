package com.beltebex.seven.book;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.content.ReadedRealmEntity;
import com.beltebex.seven.entity.download.ChapterInfoRealmEntity;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.DBUtils;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.beltebex.seven.view.chapter.BookChapterActivity;
import com.beltebex.seven.view.content.ContentViewActivity;
import com.beltebex.seven.view.login.ActivityLogin;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the chapter list — read/downloaded marks, jump, top/end, the adult warning; its error path. */
@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {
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

    private static RecyclerView chapters(BookInfoActivity activity, int count) {
        TestApp.waitFor(() -> activity.findViewById(R.id.book_view_pager) != null
                && ((ViewPager) activity.findViewById(R.id.book_view_pager)).getAdapter() != null);
        ((ViewPager) activity.findViewById(R.id.book_view_pager)).setCurrentItem(1, false);
        RecyclerView list = activity.findViewById(R.id.chapter_list_recycler_view);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void chapterListMarksReadAndDownloadedChaptersAndOpensTheReader() {
        ReadedRealmEntity read = new ReadedRealmEntity();
        read.setBookId("101");
        read.setChapterId("1012");
        read.setTimestamp(System.currentTimeMillis());
        DBUtils.getInstance().saveReadedChapter(read);
        ChapterInfoRealmEntity downloaded = new ChapterInfoRealmEntity();
        downloaded.setBookId("101");
        downloaded.setChapterId("1011");
        downloaded.setStatus(Constants.DOWNLOAD_STATUS_COMPLETE);
        DBUtils.getInstance().saveDownloadChapterInfo(downloaded);

        BookInfoActivity activity = BookPageTest.open("101");
        RecyclerView list = chapters(activity, 3);
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("Chapter 1: Sunrise", ((TextView) first.findViewById(R.id.chapter_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.chapter_downloaded).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.chapter_reading).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.chapter_reading).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.chapter_downloaded).getVisibility());

        // Top/end flips its icon; "to reading" goes to the chapter being read.
        ImageView topOrEnd = activity.findViewById(R.id.chapter_to_top_or_end);
        topOrEnd.performClick();
        assertEquals(R.drawable.ic_chapter_to_top, shadowOf(topOrEnd.getDrawable()).getCreatedFromResId());
        topOrEnd.performClick();
        assertEquals(R.drawable.ic_chapter_to_end, shadowOf(topOrEnd.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.chapter_to_reading).performClick();

        list.getChildAt(2).performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentViewActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1013", reader.getStringExtra("chapter_id"));
        assertEquals("101", reader.getStringExtra("book_id"));
    }

    @Test
    public void returningToTheFirstBookPageKeepsItsOwnDownloadedMarks() {
        ChapterInfoRealmEntity downloaded = new ChapterInfoRealmEntity();
        downloaded.setBookId("101");
        downloaded.setChapterId("1011");
        downloaded.setStatus(Constants.DOWNLOAD_STATUS_COMPLETE);
        DBUtils.getInstance().saveDownloadChapterInfo(downloaded);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class);
        intent.putExtra("book_id", "101");
        ActivityController<BookInfoActivity> first = Robolectric.buildActivity(BookInfoActivity.class, intent).setup();
        RecyclerView list = chapters(first.get(), 3);

        // A second book page opens on top; then the user comes back to the first one.
        first.pause();
        chapters(BookPageTest.open("102"), 2);
        first.resume();
        TestApp.waitFor(() -> list.getChildCount() > 0);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.chapter_downloaded).getVisibility());
    }

    private static boolean shows(RecyclerView list, String title) {
        TestApp.waitFor(() -> true);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.chapter_title)).getText().toString())) return true;
        }
        return false;
    }

    @Test
    public void longListJumpsToTheChapterBeingReadAndToTheEnd() {
        JsonArray all = server.books.get("105").getAsJsonArray("chapters");
        for (int no = 3; no <= 40; no++) {
            JsonObject ch = new JsonObject();
            ch.addProperty("id", "105-" + no);
            ch.addProperty("title", "Fold " + no);
            ch.addProperty("no", no);
            all.add(ch);
        }
        ReadedRealmEntity read = new ReadedRealmEntity();
        read.setBookId("105");
        read.setChapterId("105-25");
        read.setTimestamp(System.currentTimeMillis());
        DBUtils.getInstance().saveReadedChapter(read);
        BookInfoActivity activity = BookPageTest.open("105");
        RecyclerView list = chapters(activity, 40);
        assertFalse(shows(list, "Fold 25"));
        activity.findViewById(R.id.chapter_to_reading).performClick();
        assertTrue(shows(list, "Fold 25"));
        activity.findViewById(R.id.chapter_to_top_or_end).performClick();
        assertTrue(shows(list, "Fold 40"));
    }

    @Test
    public void adultBookShowsTheWarningFirst() {
        server.books.get("104").addProperty("warning", "1");
        BookInfoActivity activity = BookPageTest.open("104");
        RecyclerView list = chapters(activity, 1);
        TestApp.waitFor(() -> list.getChildAt(0) instanceof TextView);   // not the loading row
        assertEquals(activity.getString(R.string.chapter_list_warning), ((TextView) list.getChildAt(0)).getText().toString());

        list.getChildAt(0).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertEquals(1, CustomSharedPreferences.getInstance().getIntValue("key_of_waring_notice"));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        assertEquals(4, login.getIntExtra("from_activity_tag", 0));
    }

    @Test
    public void readersPickerReversesAndReturnsTheTappedChapter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookChapterActivity.class);
        intent.putExtra("book_id", "101");
        intent.putExtra("book_name", "Blade of Dawn");
        intent.putExtra("reading_id", "1011");
        BookChapterActivity activity = Robolectric.buildActivity(BookChapterActivity.class, intent).setup().get();
        shadowOf(activity).clickMenuItem(R.id.chapter_sort);
        TestApp.waitFor(() -> activity.findViewById(R.id.chapter_list_recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.chapter_list_recycler_view)).getChildCount() == 3);
        assertTrue(CustomSharedPreferences.getInstance().getBooleanValue("key_of_chapter_list_sort"));
        RecyclerView list = activity.findViewById(R.id.chapter_list_recycler_view);
        assertEquals("Chapter 3: Dusk", ((TextView) list.getChildAt(0).findViewById(R.id.chapter_title)).getText().toString());
        list.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1012", shadowOf(activity).getResultIntent().getStringExtra("chapter_id"));
    }

    @Test
    public void failingConfigIsAskedOnceThenTheChapters() {
        // An old config makes the list refresh it first; a refused refresh must not loop.
        CustomSharedPreferences.getInstance().putLongValue("key_of_key_time", 0L);
        int config = server.hits("public/config/"), lists = server.hits("chapter/book_list/");
        server.failWith("Server busy");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookChapterActivity.class);
            intent.putExtra("book_id", "101");
            intent.putExtra("book_name", "Blade of Dawn");
            Robolectric.buildActivity(BookChapterActivity.class, intent).setup();
            TestApp.waitFor(() -> server.hits("chapter/book_list/") == lists + 1);
            TestApp.waitFor(() -> true);
            assertEquals(config + 1, server.hits("public/config/"));
            assertEquals(lists + 1, server.hits("chapter/book_list/"));
        } finally {
            server.failWith(null);
        }
    }
}

package com.beltebex.seven.book;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.download.ChapterInfoRealmEntity;
import com.beltebex.seven.entity.download.DownloadPicUrlEntity;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.DBUtils;
import com.beltebex.seven.utils.FileUtils;
import com.beltebex.seven.view.content.ContentViewActivity;
import com.beltebex.seven.view.download.DownloadChapterListActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: download chapters and read them offline. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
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
    public void setUp() {
        TestApp.pointAt(server);
        CustomSharedPreferences.getInstance().setBooleanValue(Constants.KEY_OF_SUBS_NOTICE, true);
        // FileDownloader binds its service; Robolectric hands the binder of the real service over.
        IBinder binder = Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class), binder);
    }

    @Test
    public void downloadsChosenChaptersAndReadsThemOffline() {
        TestApp.login(server, "downloader");
        DownloadChapterListActivity activity = openFromTheReader();
        RecyclerView list = activity.findViewById(R.id.download_chapter_list);

        list.getChildAt(0).performClick();
        activity.findViewById(R.id.download_start).performClick();
        // FileDownloader hands its results to the UI thread with small delays: let the clock run.
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return DBUtils.getInstance().getDownloadedChapterInfo("101").size() == 1;
        });
        List<DownloadPicUrlEntity> pics = DBUtils.getInstance().getDownloadChapterAllPic("101", "1011");
        assertEquals(3, pics.size());
        File dir = FileUtils.getInstance().getChapterDir("101", "1011");
        for (DownloadPicUrlEntity pic : pics) {
            assertTrue(new File(dir, pic.getPicLocalName()).length() > 0);
        }
        assertEquals(activity.getString(R.string.download_status_done),
                ((TextView) list.getChildAt(0).findViewById(R.id.download_chapter_status)).getText().toString());
        assertNull(DBUtils.getInstance().getDownloadChapterInfo("101", "1012"));
        // the book (not on the shelf) is kept with the chapter for the downloads page and its reader
        ChapterInfoRealmEntity kept = DBUtils.getInstance().getDownloadChapterInfo("101", "1011");
        assertEquals("Blade of Dawn|Aki Mori|" + server.url() + "pics/cover-101.png|" + server.url() + "web/book/101.html|0|1",
                String.join("|", kept.getBookName(), kept.getAuthor(), kept.getBookCover(), kept.getBookUrl(), kept.getCopyLimit(), "" + kept.getShowAds()));

        // The reader opens the downloaded chapter from the files, without asking the server.
        int asked = server.hits("chapter/info/");
        Intent read = new Intent(RuntimeEnvironment.getApplication(), ContentViewActivity.class);
        read.putExtra("book_id", "101");
        read.putExtra("book_name", "Blade of Dawn");
        read.putExtra("chapter_id", "1011");
        read.putExtra("copy_limit", "0");
        ContentViewActivity reader = Robolectric.buildActivity(ContentViewActivity.class, read).setup().get();
        TestApp.waitFor(() -> "1(3)".equals(((TextView) reader.findViewById(R.id.title)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        String html = shadowOf((WebView) reader.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("file://" + dir.getAbsolutePath()));
        assertEquals(asked, server.hits("chapter/info/"));
    }

    /** The reader's download button opens the chapter list of book 101, whose 3 rows show. */
    private static DownloadChapterListActivity openFromTheReader() {
        ContentViewActivity from = ReaderTest.reader(server, "1012").get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        from.findViewById(R.id.chapter_download).performClick();
        DownloadChapterListActivity activity = Robolectric.buildActivity(DownloadChapterListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.download_chapter_list);
        TestApp.waitFor(() -> list.getChildCount() == 3);
        return activity;
    }

    @Test
    public void selectAllLeavesAChapterThatIsAlreadyWaitingUnchecked() {
        TestApp.login(server, "waiting");
        ChapterInfoRealmEntity waiting = new ChapterInfoRealmEntity();
        waiting.setBookId("101");
        waiting.setChapterId("1013");
        waiting.setStatus(Constants.DOWNLOAD_STATUS_WAITING);
        DBUtils.getInstance().saveDownloadChapterInfo(waiting);
        DownloadChapterListActivity activity = openFromTheReader();
        RecyclerView list = activity.findViewById(R.id.download_chapter_list);

        activity.findViewById(R.id.download_select_all).performClick();
        TestApp.waitFor(() -> ((CheckBox) list.getChildAt(1).findViewById(R.id.download_chapter_check)).isChecked());
        assertEquals("Chapter 3: Dusk", ((TextView) list.getChildAt(2).findViewById(R.id.download_chapter_title)).getText().toString());
        assertFalse("the waiting chapter is not selected again", ((CheckBox) list.getChildAt(2).findViewById(R.id.download_chapter_check)).isChecked());
    }

    @Test
    public void copyLimitedBookIsNotDownloaded() {
        TestApp.login(server, "limited");
        Intent read = new Intent(RuntimeEnvironment.getApplication(), ContentViewActivity.class);
        read.putExtra("book_id", "101");
        read.putExtra("book_name", "Blade of Dawn");
        read.putExtra("chapter_id", "1012");
        read.putExtra("copy_limit", "1");
        ContentViewActivity reader = Robolectric.buildActivity(ContentViewActivity.class, read).setup().get();
        reader.findViewById(R.id.chapter_download).performClick();
        assertNull(shadowOf(reader).getNextStartedActivity());
        assertEquals(reader.getString(R.string.download_copy_limit, "Blade of Dawn"),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}

package com.beltebex.seven.book;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.content.EventBusControlToolBar;
import com.beltebex.seven.entity.history.HistoryEntity;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.DBUtils;
import com.beltebex.seven.view.chapter.BookChapterActivity;
import com.beltebex.seven.view.content.ContentViewActivity;
import com.beltebex.seven.view.feedback.FeedbackActivity;
import com.beltebex.seven.view.login.ActivityLogin;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.time.Duration;

import javax.imageio.ImageIO;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: read a chapter — pictures, modes, chapters, bars, rotate, light, auto-scroll, status bar, position, history. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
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
        // The one-time "remove ads" alert was seen already.
        CustomSharedPreferences.getInstance().setBooleanValue(Constants.KEY_OF_SUBS_NOTICE, true);
    }

    /** The extras the book page gives the reader. */
    static ActivityController<ContentViewActivity> reader(String chapterId) {
        return reader(server, chapterId);
    }

    static ActivityController<ContentViewActivity> reader(BackendServer server, String chapterId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentViewActivity.class);
        intent.putExtra("book_id", "101");
        intent.putExtra("author", "Aki Mori");
        intent.putExtra("book_name", "Blade of Dawn");
        intent.putExtra("cover", server.url() + "pics/cover-101.png");
        intent.putExtra("bookUrl", server.url() + "web/book/101.html");
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("copy_limit", "0");
        intent.putExtra("show_ads", 1);
        return Robolectric.buildActivity(ContentViewActivity.class, intent).setup();
    }

    private static void waitTitle(Activity activity, String title) {
        TextView view = activity.findViewById(R.id.title);
        TestApp.waitFor(() -> title.equals(view.getText().toString()));
    }

    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void readsChaptersInTheThreeModesAndKeepsThePosition() throws Exception {
        ContentViewActivity activity = reader("1011").get();
        waitTitle(activity, "1(3)");
        later();
        WebView web = activity.findViewById(R.id.web_view);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("pics/1011-1.png") && html.contains("pics/1011-3.png"));
        // each picture loads over the placeholder, which shows on the black page
        assertTrue(html.contains("url(file:///android_asset/loading.gif)"));
        BufferedImage placeholder = ImageIO.read(activity.getAssets().open("loading.gif"));
        int middle = placeholder.getRGB(placeholder.getWidth() / 2, placeholder.getHeight() / 2);
        assertTrue((middle >>> 24) == 0xff && (middle & 0xffffff) > 0x606060);
        assertEquals("1011", DBUtils.getInstance().getReadedChapterInfo("101").get(0).getChapterId());
        HistoryEntity history = DBUtils.getInstance().getAllReadHistory().get(0);
        assertEquals("1011", history.getChapter_id());
        assertEquals("Blade of Dawn", history.getName());

        // Left to right: a pager of the three pictures; right to left: the same reversed.
        ViewPager pager = activity.findViewById(R.id.view_pager);
        activity.findViewById(R.id.read_mode_ltor).performClick();
        assertEquals(2, CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode"));
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        activity.findViewById(R.id.read_mode_rtol).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.new_content_previous_chapter),
                ((TextView) activity.findViewById(R.id.read_next)).getText().toString());
        activity.findViewById(R.id.read_mode_ltor).performClick();

        // Next chapter, then a chapter picked from the chapter list.
        activity.findViewById(R.id.read_next).performClick();
        waitTitle(activity, "2(3)");
        activity.findViewById(R.id.read_previous).performClick();
        waitTitle(activity, "1(3)");
        activity.findViewById(R.id.bottom_chapter).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BookChapterActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("1011", pick.getStringExtra("reading_id"));
        Intent picked = new Intent().putExtra("chapter_id", "1013").putExtra("is_new", false);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        waitTitle(activity, "3(2)");
        assertEquals(View.GONE, activity.findViewById(R.id.read_next).getVisibility());

        // The page read is kept when leaving (back: first hides the bars, then leaves) ...
        pager.setCurrentItem(1, false);
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1, DBUtils.getInstance().getLatestReadPosition("101", "1013"));
        // ... and restored when the chapter opens again.
        ContentViewActivity again = reader("1013").get();
        waitTitle(again, "3(2)");
        assertEquals(1, ((ViewPager) again.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void readerControls() {
        CustomSharedPreferences.getInstance().putIntValue("key_of_read_mode", 1);
        ContentViewActivity activity = reader("1012").get();
        waitTitle(activity, "2(3)");
        View actionBar = activity.findViewById(R.id.action_bar);
        EventBus.getDefault().post(new EventBusControlToolBar());
        assertEquals(View.GONE, actionBar.getVisibility());
        EventBus.getDefault().post(new EventBusControlToolBar());
        assertEquals(View.VISIBLE, actionBar.getVisibility());
        // the page's window.onscroll: hides the bars, never shows them
        WebView web = activity.findViewById(R.id.web_view);
        ContentViewActivity.WebAppInterface page = (ContentViewActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("Android");
        for (int scroll = 0; scroll < 2; scroll++) {
            page.hideMenu();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, actionBar.getVisibility());
        }
        EventBus.getDefault().post(new EventBusControlToolBar());

        activity.findViewById(R.id.bottom_rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(1, CustomSharedPreferences.getInstance().getIntValue("key_of_screen_orientation"));

        activity.findViewById(R.id.bottom_brightness).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.light_root).getVisibility());
        ((SeekBar) activity.findViewById(R.id.seek_bar_light)).setProgress(51);
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals(51, CustomSharedPreferences.getInstance().getIntValue("key_of_screen_brightness"));

        ImageView autoScroll = activity.findViewById(R.id.iv_auto_scroll);
        activity.findViewById(R.id.bottom_auto_scroll).performClick();
        assertEquals(R.drawable.ic_auto_scroll_checked, shadowOf(autoScroll.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.bottom_auto_scroll).performClick();
        assertEquals(R.drawable.ic_auto_scroll, shadowOf(autoScroll.getDrawable()).getCreatedFromResId());

        ((Switch) activity.findViewById(R.id.show_status_bar_switch)).setChecked(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.status_bar).getVisibility());
        assertEquals("2(3)", ((TextView) activity.findViewById(R.id.status_bar_chapter)).getText().toString());
        assertTrue(CustomSharedPreferences.getInstance().getBooleanValue("key_of_show_status_bar"));

        activity.findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("web/book/101.html"));

        // Reporting the chapter needs a login.
        activity.findViewById(R.id.feedback).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestApp.login(server, "reporter");
        activity.findViewById(R.id.feedback).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1012", report.getStringExtra("chapter_id"));
    }

    @Test
    public void failedLoadClosesTheWaitDialog() {
        server.failWith("Chapter gone");
        try {
            ContentViewActivity activity = reader("1011").get();
            Dialog wait = ShadowDialog.getLatestDialog();
            TestApp.waitFor(() -> server.hits("chapter/info/") > 0 && !wait.isShowing());
            assertEquals("", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        } finally {
            server.failWith(null);
        }
    }
}

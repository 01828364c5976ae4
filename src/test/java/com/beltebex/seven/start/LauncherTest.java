package com.beltebex.seven.start;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.network.ApiClient;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.beltebex.seven.view.launcher.ActivityLauncher;
import com.beltebex.seven.view.main.ActivityMain;
import com.beltebex.seven.view.source.SourceActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launcher and site picker: first start, later starts, server down. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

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
    public void pointApp() {
        TestApp.pointAt(server);
    }

    @After
    public void closeScreens() {
        Start.closeAll();
    }

    private static CustomSharedPreferences prefs() {
        return CustomSharedPreferences.getInstance();
    }

    @Test
    public void firstStartStoresTheConfigAndPickingASiteOpensTheMainScreen() {
        ActivityLauncher launcher = Start.show(ActivityLauncher.class);
        TestApp.waitFor(launcher::isFinishing);

        assertEquals("Seven Manga", prefs().getStringValue("app_share_title"));
        assertEquals(1, prefs().getIntValue(Constants.KEY_OF_SHOW_ADS));
        SourceActivity source = Start.open(launcher, SourceActivity.class);
        RecyclerView list = source.findViewById(R.id.source_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // English title, then its two sites.
        assertEquals("English", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("mangatwo", ((TextView) list.getChildAt(2).findViewById(R.id.content)).getText().toString());

        list.getChildAt(2).performClick();
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return source.isFinishing();
        });
        assertEquals("mangatwo", prefs().getStringValue("key_of_source"));
        assertEquals("en", prefs().getStringValue("language"));
        assertTrue(prefs().getBooleanValue(Constants.KEY_OF_SET_SITE));
        Start.open(source, ActivityMain.class);
    }

    @Test
    public void autoPicksTheSiteOfTheSystemLanguage() {
        ActivityLauncher launcher = Start.show(ActivityLauncher.class);
        TestApp.waitFor(launcher::isFinishing);
        SourceActivity source = Start.open(launcher, SourceActivity.class);

        source.findViewById(R.id.auto).performClick();
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return source.isFinishing();
        });
        assertEquals("mangaone", prefs().getStringValue("key_of_source"));
        assertEquals("en", prefs().getStringValue("language"));
        Start.started(source, ActivityMain.class);
    }

    @Test
    public void laterStartsGoStraightToTheMainScreenWithThePushData() {
        prefs().setBooleanValue(Constants.KEY_OF_SET_SITE, true);
        Intent tray = new Intent(Intent.ACTION_MAIN).putExtra("type", "book").putExtra("book_id", "102");
        ActivityLauncher launcher = Start.show(ActivityLauncher.class, tray);
        TestApp.waitFor(launcher::isFinishing);

        ActivityMain main = Start.open(launcher, ActivityMain.class);
        Intent book = Start.started(main, BookInfoActivity.class);
        assertEquals("102", book.getStringExtra("book_id"));
    }

    @Test
    public void withTheServerDownTheStoredConfigIsUsed() {
        prefs().putStringValue("app_share_title", "Seven Manga");
        prefs().setBooleanValue(Constants.KEY_OF_SET_SITE, true);
        pointAtNothing();
        ActivityLauncher launcher = Start.show(ActivityLauncher.class);
        TestApp.waitFor(launcher::isFinishing);
        Start.started(launcher, ActivityMain.class);
    }

    @Test
    public void withTheServerDownAndNoStoredConfigTheErrorShowsAndTheScreenStays() {
        pointAtNothing();
        ActivityLauncher launcher = Start.show(ActivityLauncher.class);
        TestApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(launcher.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertFalse(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void changingTheSiteFromTheMeTabRestartsTheAppInTheNewLanguage() {
        ActivityLauncher first = Start.show(ActivityLauncher.class);
        TestApp.waitFor(first::isFinishing);
        prefs().setBooleanValue(Constants.KEY_OF_SET_SITE, true);
        TestApp.login(server, "lang1");
        ActivityMain main = Start.show(ActivityMain.class);
        main.findViewById(R.id.tab3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.root_language).performClick();
        SourceActivity source = Start.open(main, SourceActivity.class);
        assertEquals(View.VISIBLE, source.findViewById(R.id.menu).getVisibility());
        RecyclerView list = source.findViewById(R.id.source_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        View spanish = list.getChildAt(4);
        assertEquals("mangauno", ((TextView) spanish.findViewById(R.id.content)).getText().toString());

        spanish.performClick();
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return main.isFinishing();
        });
        assertEquals("es", prefs().getStringValue("language"));
        Intent restart = Start.started(source, ActivityLauncher.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        ActivityLauncher again = Start.show(ActivityLauncher.class, restart);
        assertEquals("es", again.getResources().getConfiguration().locale.getLanguage());
    }

    /** A port nobody listens on: the app's requests fail to connect. */
    private static void pointAtNothing() {
        System.setProperty("seven.api.url", "http://127.0.0.1:9/");
        ApiClient.Companion.getInstance().init();
    }
}

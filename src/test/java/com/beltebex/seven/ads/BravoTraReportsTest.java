package com.beltebex.seven.ads;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.bravotra.sdk.logging.ReportsQueueDB;
import com.bravotra.sdk.logging.ReportsQueueManager;
import com.bravotra.sdk.runnables.BravoTraRunnable;
import com.bravotra.sdk.utils.BravotraSettings;
import com.beltebex.seven.TestApp;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S4: analytics and crash reports are queued in SQLite per session and sent later. */
@RunWith(RobolectricTestRunner.class)
public class BravoTraReportsTest {

    private static AdServer ads;
    private Application app;

    @BeforeClass
    public static void startAdServer() {
        ads = AdServer.start();
    }

    @AfterClass
    public static void stopAdServer() {
        System.clearProperty(BravotraSettings.SERVER_URL_PROPERTY);
        ads.stop();
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty(BravotraSettings.SERVER_URL_PROPERTY, ads.url());
        SdkScript.resetSdk();
        app = RuntimeEnvironment.getApplication();
    }

    /** The queue's rows: {GUID, logs, crashes}. */
    private List<String[]> rows() {
        ReportsQueueDB db = new ReportsQueueDB(app).open();
        List<String[]> rows = new ArrayList<>();
        Cursor c = db.fetchAllReportItems();
        while (c.moveToNext()) {
            rows.add(new String[]{c.getString(c.getColumnIndex(ReportsQueueDB.KEY_SESSION_GUID)),
                    c.getString(c.getColumnIndex(ReportsQueueDB.KEY_LOGS_ARRAY)),
                    c.getString(c.getColumnIndex(ReportsQueueDB.KEY_CRASHES_ARRAY))});
        }
        c.close();
        db.close();
        return rows;
    }

    /** A session with one banner event, one event of a group that is off, and one crash. */
    private String oldSession() {
        ReportsQueueManager reports = ReportsQueueManager.getInstance();
        reports.initAnalyticsSession(app, "INV-1", "banner");
        reports.addEventLog("first event", "banner", ReportsQueueManager.getLineNumber());
        reports.addEventLog("not reported", "dmp", ReportsQueueManager.getLineNumber());
        new BravoTraRunnable(app) {
            @Override
            public void bravoTraRun() {
                throw new IllegalStateException("boom");
            }
        }.run();
        TestApp.waitFor(() -> rows().size() == 1 && rows().get(0)[1].contains("first event")
                && rows().get(0)[2].contains("IllegalStateException"));
        assertFalse(rows().get(0)[1].contains("not reported"));
        // the send cycle of this run finds only its own session: nothing is sent
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return rows().get(0)[0];
    }

    /** The app starts again: a new session, whose send cycle runs 4 s later. */
    private void nextStart() throws Exception {
        SdkScript.resetSdk();
        ReportsQueueManager.getInstance().initAnalyticsSession(app, "INV-2", "banner");
        assertEquals(2, rows().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void olderSessionIsSentToTheLogServerAndDeleted() throws Exception {
        int before = ads.reports().size();
        String oldGuid = oldSession();
        assertEquals(before, ads.reports().size());

        nextStart();
        TestApp.waitFor(() -> rows().size() == 1);
        assertFalse(oldGuid.equals(rows().get(0)[0]));
        JsonObject sent = ads.reports().get(ads.reports().size() - 1);
        assertEquals(oldGuid, sent.get("GUID").getAsString());
        assertEquals("Core_3.6.2", sent.get("SdkVersion").getAsString());
        assertEquals("Android", sent.get("Platform").getAsString());
        assertEquals(app.getPackageName(), sent.get("AppID").getAsString());
        String log = sent.get("Log").getAsString();
        assertTrue(log, log.contains("\"Event\":\"first event\"") && log.contains("\"InvH\":\"INV-1\""));
        assertTrue(sent.get("Crash").getAsString().contains("\"Reason\":\"java.lang.IllegalStateException\""));
        assertTrue(sent.get("Crash").getAsString().contains("\"Message\":\"boom\""));
    }

    @Test
    public void reportStaysQueuedWhileTheLogServerCantBeReached() throws Exception {
        String oldGuid = oldSession();
        int before = ads.reports().size();
        System.setProperty(BravotraSettings.SERVER_URL_PROPERTY, "http://127.0.0.1:1/");
        nextStart();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows().size());

        // the next cycle tries again and the server answers
        System.setProperty(BravotraSettings.SERVER_URL_PROPERTY, ads.url());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestApp.waitFor(() -> rows().size() == 1);
        assertEquals(oldGuid, ads.reports().get(before).get("GUID").getAsString());
    }
}

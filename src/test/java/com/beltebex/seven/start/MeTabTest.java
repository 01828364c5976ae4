package com.beltebex.seven.start;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.about.ActivityAbout;
import com.beltebex.seven.view.buy.RemoveAdActivity;
import com.beltebex.seven.view.feedback.FeedbackActivity;
import com.beltebex.seven.view.help.HelpActivity;
import com.beltebex.seven.view.launcher.ActivityLauncher;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.view.main.ActivityMain;
import com.beltebex.seven.view.message.MessageActivity;
import com.beltebex.seven.view.person_page.PersonPageActivity;
import com.beltebex.seven.view.setting.SettingActivity;
import com.beltebex.seven.view.source.SourceActivity;
import com.beltebex.seven.view.user.UserInfoActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

/** The "me" tab: header, rows, share, ad privacy, night mode. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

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
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    private static ActivityMain meTab() {
        ActivityMain main = Start.show(ActivityMain.class);
        main.findViewById(R.id.tab3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(ActivityMain main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void aGuestSeesTheSignInHeaderAndEveryRowOpensTheLogin() {
        ActivityMain main = meTab();
        assertEquals(main.getString(R.string.me_not_login), text(main, R.id.user_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.click_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ic_vip).getVisibility());

        for (int row : new int[]{R.id.root_header, R.id.root_message, R.id.root_share, R.id.root_language}) {
            main.findViewById(row).performClick();
            Start.started(main, ActivityLogin.class);
        }
    }

    @Test
    public void aSignedInVipUserSeesNameAndBadge() {
        State.User user = TestApp.login(server, "vip1");
        user.isVip = 1;
        CustomSharedPreferences.getInstance().setBooleanValue(Constants.KEY_OF_SET_SITE, true);
        ActivityLauncher launcher = Start.show(ActivityLauncher.class);
        TestApp.waitFor(launcher::isFinishing);
        ActivityMain main = Start.open(launcher, ActivityMain.class);
        main.findViewById(R.id.tab3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("vip1", text(main, R.id.user_name));
        assertEquals(View.GONE, main.findViewById(R.id.click_login).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ic_vip).getVisibility());
    }

    @Test
    public void everyRowOpensItsScreen() {
        State.User user = TestApp.login(server, "rows1");
        ActivityMain main = meTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.help_new).getVisibility());
        Object[][] rows = {
                {R.id.root_header, UserInfoActivity.class}, {R.id.root_remove_ads, RemoveAdActivity.class},
                {R.id.root_message, MessageActivity.class}, {R.id.root_set, SettingActivity.class},
                {R.id.root_feedback, FeedbackActivity.class}, {R.id.root_help, HelpActivity.class},
                {R.id.root_about, ActivityAbout.class}};
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            Start.started(main, (Class<?>) row[1]);
        }
        assertEquals(View.INVISIBLE, main.findViewById(R.id.help_new).getVisibility());

        main.findViewById(R.id.root_home_page).performClick();
        Intent page = Start.started(main, PersonPageActivity.class);
        assertEquals(user.id, page.getStringExtra("user_id"));
        assertEquals("rows1", page.getStringExtra("user_name"));

        main.findViewById(R.id.root_language).performClick();
        assertTrue(Start.started(main, SourceActivity.class).getBooleanExtra("showMenu", false));

        main.findViewById(R.id.root_privacy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.ad_consent_title),
                ((TextView) getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void shareHandsTheConfiguredTextToTheChooser() {
        TestApp.login(server, "share1");
        CustomSharedPreferences prefs = CustomSharedPreferences.getInstance();
        prefs.putStringValue("app_share_title", "Seven Manga");
        prefs.putStringValue("app_share_intro", "Read manga for free");
        prefs.putStringValue("app_share_url", "https://seven.example/app");
        ActivityMain main = meTab();
        main.findViewById(R.id.root_share).performClick();

        Intent chooser = Start.last(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Seven Manga Read manga for free https://seven.example/app", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void nightModeSwitchesAndRestartsTheApp() {
        TestApp.login(server, "night1");
        ActivityMain main = meTab();
        ((Switch) main.findViewById(R.id.night_mode_switch)).setChecked(true);

        assertTrue(CustomSharedPreferences.getInstance().getBooleanValue(Constants.KEY_NIGHT_MODE));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        Intent restart = Start.started(main, ActivityLauncher.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }
}

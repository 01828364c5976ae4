package com.beltebex.seven.account;

import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.entity.history.HistoryEntity;
import com.beltebex.seven.utils.DBUtils;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.view.setting.SettingActivity;
import com.beltebex.seven.view.setting.safe.AccountSafeActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign-in: email, Facebook and Google, ending in the same session prefs. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static BackendServer server;
    private CustomSharedPreferences prefs;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        TestApp.pointAt(server);
        prefs = CustomSharedPreferences.getInstance();
        LoginManager.setAccountToken(null);
        LoginManager.getInstance().logOut();
        GoogleSignIn.setAccountIdToken(null);
        Auth.GoogleSignInApi.signOut(null);
    }

    private ActivityLogin open(String email, String password) {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        return login;
    }

    private void assertSession(State.User u) {
        assertEquals(u.token, prefs.getStringValue("key_token"));
        assertEquals(u.id, prefs.getStringValue("key_user_id"));
        assertEquals(u.name, prefs.getStringValue("key_user_name"));
        assertEquals(u.type, prefs.getStringValue("key_user_type"));
    }

    @Test
    public void emailLoginStoresTheSessionSyncsHistoryAndCloses() {
        State.User u = server.addUser("alice", "alice@seven.example", "alice-pass");
        HistoryEntity readSignedOut = new HistoryEntity();
        readSignedOut.setId("101");
        readSignedOut.setBook_id("101");
        readSignedOut.setChapter_id("1012");
        DBUtils.getInstance().saveReadHistory(readSignedOut);
        ActivityLogin login = open("alice@seven.example", "alice-pass");

        login.findViewById(R.id.login_button).performClick();
        TestApp.waitFor(login::isFinishing);

        assertSession(u);
        assertEquals(server.md5("alice-pass"), prefs.getStringValue("md_p"));
        TestApp.waitFor(() -> !server.historyOf(u.id).isEmpty());
        assertEquals("1012", server.historyOf(u.id).get(0).chapterId);
    }

    @Test
    public void fromTheChapterListLoginGoesOnToSettings() {
        server.addUser("carol", "carol@seven.example", "carol-pass");
        prefs.putStringValue("email", "previous@seven.example");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class,
                new android.content.Intent().putExtra("from_activity_tag", 4)).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("carol@seven.example");
        ((EditText) login.findViewById(R.id.password)).setText("carol-pass");

        login.findViewById(R.id.login_button).performClick();
        TestApp.waitFor(login::isFinishing);

        SettingActivity settings = Flow.open(login, SettingActivity.class);
        settings.findViewById(R.id.root_account).performClick();
        AccountSafeActivity safe = Flow.open(settings, AccountSafeActivity.class);
        assertEquals("carol@seven.example", ((TextView) safe.findViewById(R.id.email)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        server.addUser("bob", "bob@seven.example", "bob-pass");
        ActivityLogin login = open("bob@seven.example", "not-it");

        login.findViewById(R.id.login_button).performClick();
        TestApp.waitFor(() -> "Wrong password".equals(Flow.toast()));

        assertFalse(login.isFinishing());
        assertEquals(View.GONE, login.findViewById(R.id.waitView).getVisibility());
        assertEquals("", prefs.getStringValue("key_token") == null ? "" : prefs.getStringValue("key_token"));
    }

    @Test
    public void anEmptyFieldShowsTheAppsErrorAndSendsNothing() {
        int sent = server.hits("oauth/login/");
        ActivityLogin login = open("someone@seven.example", " ");

        login.findViewById(R.id.login_button).performClick();

        EditText password = login.findViewById(R.id.password);
        assertEquals(Flow.str(R.string.login_password_null), String.valueOf(password.getError()));
        assertEquals(sent, server.hits("oauth/login/"));
    }

    @Test
    public void showPasswordShowsItOnTheFirstTap() {
        ActivityLogin login = open("", "hidden");

        login.findViewById(R.id.show_pwd).performClick();

        EditText password = login.findViewById(R.id.password);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }

    @Test
    public void facebookLoginEndsInTheSameSession() {
        LoginManager.setAccountToken("fb-token-dana");
        ActivityLogin login = open("", "");

        login.findViewById(R.id.login_1).performClick();
        Flow.deliver(login);
        TestApp.waitFor(login::isFinishing);

        State.User u = server.user(prefs.getStringValue("key_user_id"));
        assertEquals("facebook", u.type);
        assertSession(u);
    }

    @Test
    public void facebookCancelledShowsCancel() {
        ActivityLogin login = open("", "");

        login.findViewById(R.id.login_1).performClick();
        Flow.deliver(login);

        assertEquals(Flow.str(R.string.login_cancel), Flow.toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void googleLoginEndsInTheSameSession() {
        GoogleSignIn.setAccountIdToken("gg-token-erin");
        ActivityLogin login = open("", "");

        login.findViewById(R.id.login_2).performClick();
        Flow.deliver(login);
        TestApp.waitFor(login::isFinishing);

        State.User u = server.user(prefs.getStringValue("key_user_id"));
        assertEquals("google", u.type);
        assertSession(u);
    }
}

package com.beltebex.seven.account;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.utils.CustomImageUtils;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.FileUtils;
import com.beltebex.seven.view.setting.SettingActivity;
import com.beltebex.seven.view.setting.notify.NotifyActivity;
import com.beltebex.seven.view.setting.password.ModifyPasswordActivity;
import com.beltebex.seven.view.setting.safe.AccountSafeActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.BackendServer;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static BackendServer server;
    private CustomSharedPreferences prefs;
    private State.User user;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A signed-in email account; the login screen keeps the password's MD5 as md_p. */
    @Before
    public void signIn() {
        TestApp.pointAt(server);
        user = TestApp.login(server, "set" + server.users.size());
        prefs = CustomSharedPreferences.getInstance();
        prefs.putStringValue(Constants.MD_P, server.md5(TestApp.PASSWORD));
    }

    private static SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void adultContentLevelIsStoredAndShown() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.adult_root).performClick();

        ListView items = latestDialog().getListView();
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);

        assertEquals("2", prefs.getStringValue(Constants.KEY_OF_18));
        assertEquals(Flow.str(R.string.setting_18_close), ((TextView) settings.findViewById(R.id.adult_value)).getText().toString());
    }

    @Test
    public void clearingTheImageCacheEmptiesItAndShowsTheNewSize() throws IOException {
        File dir = new File(CustomImageUtils.getInstance().getImageCacheDir());
        dir.mkdirs();
        File cached = new File(dir, "page.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[50000]);
        }
        SettingActivity settings = openSettings();
        TextView size = settings.findViewById(R.id.cache_size);
        String before = size.getText().toString();

        settings.findViewById(R.id.root_clear).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> !cached.exists() && !before.equals(size.getText().toString()));

        assertEquals(FileUtils.getFormatSize(FileUtils.getFolderSize(dir)), size.getText().toString());
    }

    @Test
    public void thePrivateBookshelfSwitchReachesTheServer() {
        SettingActivity settings = openSettings();
        Switch bookshelf = settings.findViewById(R.id.bookshelf_switch);
        assertTrue(bookshelf.isChecked());

        bookshelf.setChecked(false);
        TestApp.waitFor(() -> "2".equals(user.followingPrivacy));

        assertEquals("2", prefs.getStringValue("key_of_public_bookshelf"));
    }

    @Test
    public void theChosenDownloadFolderIsStoredAndShown() {
        prefs.putStringValue("key_of_download_path", "/sdcard/elsewhere");
        SettingActivity settings = openSettings();

        settings.findViewById(R.id.root_download_path).performClick();
        latestDialog().findViewById(R.id.internal_storage).performClick();

        String internal = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(internal, prefs.getStringValue("key_of_download_path"));
        assertEquals(FileUtils.getInstance().getMangaCacheDir().getAbsolutePath(),
                ((TextView) settings.findViewById(R.id.download_path)).getText().toString());
        assertTrue(FileUtils.getInstance().getMangaCacheDir().getAbsolutePath().startsWith(internal));
    }

    @Test
    public void signOutClearsTheSessionDropsThePushTokenAndForgetsGoogle() {
        user.fcmToken = "push-1";
        prefs.putStringValue("key_of_firebase_token", "push-1");
        prefs.putStringValue("key_user_type", "google");
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra("idToken", "gg-before"));
        SettingActivity settings = openSettings();

        settings.findViewById(R.id.sign_out).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(settings::isFinishing);

        assertEquals("", user.fcmToken);
        assertEquals("", prefs.getStringValue("key_token"));
        assertEquals("0", prefs.getStringValue("key_user_id"));
        assertEquals("", prefs.getStringValue("email"));
        assertEquals("", prefs.getStringValue("key_of_firebase_token"));
        assertEquals(0, prefs.getIntValue(Constants.KEY_OF_IS_VIP));
        assertNull(GoogleSignIn.getLastSignedInAccount(settings));
    }

    /** Settings, account and safety, change password: the server checks the old one (md_p). */
    @Test
    public void changePasswordFromAccountAndSafety() {
        SettingActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.root_account).getVisibility());
        settings.findViewById(R.id.root_account).performClick();
        AccountSafeActivity safe = Flow.open(settings, AccountSafeActivity.class);
        safe.findViewById(R.id.root_modify_password).performClick();
        ModifyPasswordActivity modify = Flow.open(safe, ModifyPasswordActivity.class);
        String oldToken = user.token;

        ((EditText) modify.findViewById(R.id.password)).setText("brand-new");
        ((EditText) modify.findViewById(R.id.password_again)).setText("brand-new");
        shadowOf(modify).clickMenuItem(R.id.menu_save);
        TestApp.waitFor(modify::isFinishing);

        assertEquals(server.md5("brand-new"), user.password);
        assertFalse(oldToken.equals(user.token));
        assertEquals(user.token, prefs.getStringValue("key_token"));
        assertEquals(server.md5("brand-new"), prefs.getStringValue(Constants.MD_P));
        assertEquals("Your password was changed", Flow.toast());
    }

    @Test
    public void aWrongOldPasswordOrTwoDifferentNewOnesAreRefused() {
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        EditText again = modify.findViewById(R.id.password_again);
        ((EditText) modify.findViewById(R.id.password)).setText("one-pass");
        again.setText("other-pass");
        int sent = server.hits("users/update_password/");

        shadowOf(modify).clickMenuItem(R.id.menu_save);
        assertEquals(Flow.str(R.string.modify_password_error_3), String.valueOf(again.getError()));
        assertEquals(sent, server.hits("users/update_password/"));

        prefs.putStringValue(Constants.MD_P, server.md5("not-the-password"));
        again.setText("one-pass");
        shadowOf(modify).clickMenuItem(R.id.menu_save);
        TestApp.waitFor(() -> "The old password is wrong".equals(Flow.toast()));
        assertFalse(modify.isFinishing());
        assertEquals(server.md5(TestApp.PASSWORD), user.password);
    }

    @Test
    public void notificationsAndQuietHoursAreSavedToTheServerAndThePrefs() {
        user.settings.put("dnd_open", "1");
        user.settings.put("dnd_start_hour", "23:00");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.root_disturb).performClick();
        NotifyActivity notify = Flow.open(settings, NotifyActivity.class);
        TestApp.waitFor(() -> "1".equals(prefs.getStringValue("dnd_open")));

        assertTrue(((CheckBox) notify.findViewById(R.id.toggle_time)).isChecked());
        assertEquals(View.VISIBLE, notify.findViewById(R.id.time_layout).getVisibility());
        assertEquals("23:00", ((TextView) notify.findViewById(R.id.from_time)).getText().toString());

        notify.findViewById(R.id.toggle_voice).performClick();
        TestApp.waitFor(() -> "0".equals(user.settings.get("notice_voice")) && "0".equals(prefs.getStringValue("notice_voice")));

        notify.findViewById(R.id.from_time_layout).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 30);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> "6:30".equals(user.settings.get("dnd_start_hour")) && "6:30".equals(prefs.getStringValue("dnd_start_hour")));
    }
}

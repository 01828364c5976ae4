package com.beltebex.seven.account;

import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.user.UserInfoActivity;
import com.beltebex.seven.view.user.name.ModifyUserNameActivity;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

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

/** The profile: head picture, nickname, email, gender. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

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

    @Before
    public void signIn() {
        TestApp.pointAt(server);
        user = TestApp.login(server, "pro" + server.users.size());
        prefs = CustomSharedPreferences.getInstance();
        prefs.putIntValue("user_name_length_min", 3);
        prefs.putIntValue("user_name_length_max", 12);
    }

    private static UserInfoActivity openProfile() {
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    /** A picture in the app's Pictures folder, as the image selector lists them. */
    static File picture(String name, int bytes) throws IOException {
        File dir = org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** In the selector: tick the first picture, then Done. */
    static void pickFirst(android.app.Activity selector) {
        ((ImagesSelectorActivity) selector).getRows().get(0).performClick();
        done(selector);
    }

    /** In the selector: Done. */
    static void done(android.app.Activity selector) {
        ViewGroup list = (ViewGroup) ((ImagesSelectorActivity) selector).getRows().get(0).getParent();
        list.getChildAt(list.getChildCount() - 1).performClick();
    }

    @Test
    public void theHeadPictureIsUploadedAndShown() throws IOException {
        picture("head.jpg", 120000);
        UserInfoActivity profile = openProfile();
        String before = user.headPic;

        profile.findViewById(R.id.root_change_head_portrait).performClick();
        Flow.deliver(profile, ProfileTest::pickFirst);
        TestApp.waitFor(() -> !before.equals(user.headPic) && user.headPic.equals(prefs.getStringValue("key_user_head_pic")));

        assertEquals(user.picTime, prefs.getStringValue("key_user_pic_time"));
        assertEquals("Your picture was changed", Flow.toast());
    }

    @Test
    public void doneWithNothingTickedLeavesTheProfileAsItWas() throws IOException {
        picture("head.jpg", 120000);
        UserInfoActivity profile = openProfile();
        String before = user.headPic;

        profile.findViewById(R.id.root_change_head_portrait).performClick();
        Flow.deliver(profile, ProfileTest::done);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull("nothing is scaled or uploaded", ShadowDialog.getLatestDialog());
        assertEquals(before, user.headPic);
    }

    @Test
    public void theNicknameIsChangedWithinTheConfiguredLength() {
        UserInfoActivity profile = openProfile();
        profile.findViewById(R.id.root_nickname).performClick();
        ModifyUserNameActivity modify = Flow.open(profile, ModifyUserNameActivity.class);
        EditText name = modify.findViewById(R.id.new_name);
        int sent = server.hits("users/update_name/");

        name.setText("ab");
        shadowOf(modify).clickMenuItem(R.id.menu_save);
        assertEquals(Flow.str(R.string.modify_user_name_min, 3), Flow.toast());
        assertEquals(sent, server.hits("users/update_name/"));

        name.setText("renamed" + server.users.size());
        shadowOf(modify).clickMenuItem(R.id.menu_save);
        TestApp.waitFor(modify::isFinishing);
        assertEquals(name.getText().toString(), user.name);
        assertEquals(user.name, prefs.getStringValue("key_user_name"));
    }

    @Test
    public void aNameSetAfterSignInCannotBeLeftWithBack() {
        ModifyUserNameActivity modify = Robolectric.buildActivity(ModifyUserNameActivity.class,
                new android.content.Intent().putExtra("no_back", true)).setup().get();

        modify.onBackPressed();

        assertFalse(modify.isFinishing());
        assertEquals(Flow.str(R.string.modify_user_name_back_message), Flow.toast());
    }

    @Test
    public void theEmailIsChangedAndTheProfileRedrawn() {
        UserInfoActivity profile = openProfile();
        profile.findViewById(R.id.root_email).performClick();

        Flow.deliver(profile, edit -> {
            EditText email = edit.findViewById(R.id.email);
            email.setText("not an email");
            shadowOf(edit).clickMenuItem(R.id.menu_save);
            assertEquals(Flow.str(R.string.register_error_email_format), String.valueOf(email.getError()));
            email.setText("changed@seven.example");
            shadowOf(edit).clickMenuItem(R.id.menu_save);
            TestApp.waitFor(edit::isFinishing);
            assertEquals("Your email was changed", Flow.toast());
        });

        assertEquals("changed@seven.example", user.email);
        assertEquals("changed@seven.example", ((TextView) profile.findViewById(R.id.email)).getText().toString());
    }

    @Test
    public void theProfileShowsTheServersEmailAndTheGenderChoices() {
        prefs.putStringValue("email", "");
        UserInfoActivity profile = openProfile();
        TextView email = profile.findViewById(R.id.email);
        TestApp.waitFor(() -> user.email.equals(email.getText().toString()));

        profile.findViewById(R.id.root_gender).performClick();
        ListView genders = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, genders.getAdapter().getCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

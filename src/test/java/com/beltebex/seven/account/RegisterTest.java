package com.beltebex.seven.account;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.find.password.ForgetPasswordActivity;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.view.policy.PrivacyPolicyActivity;
import com.beltebex.seven.view.register.ActivityRegister;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register (reached from sign-in), the privacy policy it links to, and the forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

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

    /** The name limits come from public/config/, stored by the launcher. */
    @Before
    public void pointAtServer() {
        TestApp.pointAt(server);
        prefs = CustomSharedPreferences.getInstance();
        prefs.putIntValue("user_name_length_min", server.config.get("user_name_length_min").getAsInt());
        prefs.putIntValue("user_name_length_max", server.config.get("user_name_length_max").getAsInt());
    }

    private static void fill(Activity register, String email, String name, String password) {
        ((EditText) register.findViewById(R.id.email)).setText(email);
        ((EditText) register.findViewById(R.id.username)).setText(name);
        ((EditText) register.findViewById(R.id.password)).setText(password);
        register.findViewById(R.id.register_button).performClick();
    }

    @Test
    public void registerChecksCreatesTheAccountStoresTheSessionAndClosesSignIn() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.register).performClick();

        Flow.deliver(login, register -> {
            fill(register, "new@seven.example", "newbie", "new-pass");
            TestApp.waitFor(register::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        });

        assertTrue(login.isFinishing());
        State.User u = server.userByEmail("new@seven.example");
        assertEquals("newbie", u.name);
        assertEquals(server.md5("new-pass"), u.password);
        assertEquals(u.token, prefs.getStringValue("key_token"));
        assertEquals(u.id, prefs.getStringValue("key_user_id"));
        assertEquals(server.md5("new-pass"), prefs.getStringValue("md_p"));
        assertEquals("new@seven.example", prefs.getStringValue("email"));
    }

    @Test
    public void aTakenEmailShowsTheServersMessage() {
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        int users = server.users.size();

        fill(register, "ren@seven.example", "another", "pass-1");
        TestApp.waitFor(() -> "This email is already registered".equals(Flow.toast()));

        assertFalse(register.isFinishing());
        assertEquals(users, server.users.size());
    }

    @Test
    public void theNameLengthLimitComesFromTheConfig() {
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        int max = prefs.getIntValue("user_name_length_max");
        int sent = server.hits("register/check_email/");

        fill(register, "long@seven.example", new String(new char[max + 1]).replace('\0', 'n'), "pass-1");

        assertEquals(Flow.str(R.string.register_error_username_max_length, max), Flow.toast());
        assertEquals(sent, server.hits("register/check_email/"));
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeAnythingIsSent() {
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        int sent = server.hits("register/check_email/");

        fill(register, "empty@seven.example", "emptypw", "");

        assertEquals(Flow.str(R.string.register_password_null), Flow.toast());
        assertEquals(sent, server.hits("register/check_email/"));
    }

    @Test
    public void thePrivacyPolicyOpensFromRegister() {
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        register.findViewById(R.id.privacy_policy).performClick();

        PrivacyPolicyActivity policy = Flow.open(register, PrivacyPolicyActivity.class);

        assertEquals(Flow.str(R.string.privacy_policy_title), policy.getSupportActionBar().getTitle());
        assertTrue(((TextView) policy.findViewById(R.id.content)).getText().toString().contains("Privacy protection"));
    }

    @Test
    public void forgottenPasswordSendsTheMailAndCloses() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.find_password).performClick();
        ForgetPasswordActivity forget = Flow.open(login, ForgetPasswordActivity.class);

        ((EditText) forget.findViewById(R.id.email)).setText("ren@seven.example");
        forget.findViewById(R.id.submit).performClick();
        TestApp.waitFor(forget::isFinishing);

        assertEquals(Flow.str(R.string.forget_success), Flow.toast());
        assertEquals("ren@seven.example", server.lastBody("register/forgotten/").get("email").getAsString());
    }

    @Test
    public void forgottenPasswordOfAnUnknownEmailShowsTheServersMessage() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        EditText email = forget.findViewById(R.id.email);

        forget.findViewById(R.id.submit).performClick();
        assertEquals(Flow.str(R.string.forget_null), String.valueOf(email.getError()));

        email.setText("nobody@seven.example");
        forget.findViewById(R.id.submit).performClick();
        TestApp.waitFor(() -> "No account uses this email".equals(Flow.toast()));
        assertFalse(forget.isFinishing());
        assertNull(server.userByEmail("nobody@seven.example"));
    }
}

package com.beltebex.seven;

import android.os.Looper;

import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.http.APIConstants;
import com.beltebex.seven.network.ApiClient;
import com.beltebex.seven.utils.CustomSharedPreferences;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper shared by every area: points the app at the backend stand-in, waits for the
 * OkHttp threads, and signs a user in the way the login screen does.
 */
public final class TestApp {

    /** The password of the users login() creates. */
    public static final String PASSWORD = "secret123";

    private TestApp() {
    }

    /**
     * HttpUtils reads its base from pref key_of_server_url; ApiClient from the system property
     * seven.api.url when init() builds its service.
     */
    public static void pointAt(BackendServer server) {
        CustomSharedPreferences.getInstance().putStringValue(APIConstants.KEY_OF_SERVER_URL, server.url());
        System.setProperty("seven.api.url", server.url());
        ApiClient.Companion.getInstance().init();
    }

    /** Runs the main looper until the condition holds; fails after 10 s (a loaded machine may be slow). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Creates the user in the backend (email user@example.com, password PASSWORD) and stores the
     * session prefs the login screen stores after oauth/login/.
     */
    public static State.User login(BackendServer server, String user) {
        State.User u = server.addUser(user, user + "@example.com", PASSWORD);
        CustomSharedPreferences prefs = CustomSharedPreferences.getInstance();
        prefs.putStringValue(Constants.KEY_TOKEN, u.token);
        prefs.putStringValue(Constants.KEY_USER_ID, u.id);
        prefs.putStringValue(Constants.KEY_USER_NAME, u.name);
        prefs.putStringValue(Constants.KEY_USER_HEAD_PIC, u.headPic);
        prefs.putStringValue(Constants.KEY_USER_PIC_TIME, u.picTime);
        prefs.putStringValue(Constants.KEY_USER_TYPE, u.type);
        prefs.putStringValue("email", u.email);
        return u;
    }
}

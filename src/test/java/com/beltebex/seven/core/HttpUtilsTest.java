package com.beltebex.seven.core;

import android.content.Context;
import android.net.ConnectivityManager;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.base.BaseApplication;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.base.BaseHttpRequestEntity;
import com.beltebex.seven.entity.launcher.PublicConfigResponseEntity;
import com.beltebex.seven.http.APIConstants;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import backend.State;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** HttpUtils.doPost against the backend stand-in, and the fields every request carries. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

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
    public void point() {
        TestApp.pointAt(server);
    }

    /** Posts json to path through HttpUtils; returns "ok:", "fail:" or "offline:" + what the listener got. */
    private static String post(String path, String json) {
        AtomicReference<String> result = new AtomicReference<>();
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi(path), json, new HttpResponseListener() {
            @Override
            public void onResponse(String responseObject) {
                result.set("ok:" + responseObject);
            }

            @Override
            public void onFailure(String failureMessage) {
                result.set("fail:" + failureMessage);
            }

            @Override
            public void noNetwork(String noNetworkMessage) {
                result.set("offline:" + noNetworkMessage);
            }
        });
        TestApp.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void postReachesBackendAndHandsTheAnswerToTheListener() {
        int before = server.hits("public/config/");
        String answer = post("public/config/", new Gson().toJson(new BaseHttpRequestEntity()));

        assertTrue(answer, answer.startsWith("ok:"));
        PublicConfigResponseEntity config = new Gson().fromJson(answer.substring(3), PublicConfigResponseEntity.class);
        assertEquals("success", config.getError_code());
        assertEquals(server.config.get("buy_vip").getAsString(), config.getBuy_vip());
        assertEquals(before + 1, server.hits("public/config/"));
    }

    @Test
    public void brokenServerIsRetriedOnceOnTheFallbackThenReportedWithTheAppsMessage() throws Exception {
        // The fallback base is a fixed outside host: its requests are sent to a second stand-in here.
        BackendServer fallback = BackendServer.start();
        Field field = HttpUtils.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        List<Interceptor> interceptors = ((OkHttpClient.Builder) field.get(HttpUtils.getInstance())).interceptors();
        Interceptor toFallback = chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().toString()
                .replace(APIConstants.SERVER_URL_TA, fallback.url())).build());
        interceptors.add(toFallback);
        server.setBroken(true);
        try {
            String answer = post("public/config/", "{}");

            assertTrue(answer, answer.startsWith("ok:"));
            assertEquals(1, fallback.hits("public/config/"));
            // the fallback base is stored for the next requests
            assertEquals(APIConstants.SERVER_URL_TA,
                    CustomSharedPreferences.getInstance().getStringValue(APIConstants.KEY_OF_SERVER_URL));

            fallback.setBroken(true);
            assertEquals("fail:" + BaseApplication.getInstance().getString(R.string.http_request_error), post("public/config/", "{}"));
        } finally {
            interceptors.remove(toFallback);
            server.setBroken(false);
            fallback.stop();
        }
    }

    @Test
    public void unreachableServerIsReportedAsServerException() {
        CustomSharedPreferences.getInstance().putStringValue(APIConstants.KEY_OF_SERVER_URL, "http://127.0.0.1:1/");

        String answer = post("public/config/", "{}");

        assertEquals("fail:" + BaseApplication.getInstance().getString(R.string.server_exception), answer);
    }

    @Test
    public void offlineIsReportedAsNoNetworkAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = server.hits("public/config/");

        String answer = post("public/config/", "{}");

        assertEquals("offline:" + BaseApplication.getInstance().getString(R.string.no_network), answer);
        assertEquals(before, server.hits("public/config/"));
    }

    @Test
    public void everyRequestCarriesTheCommonFieldsAndSignCode() {
        State.User user = TestApp.login(server, "signer");
        CustomSharedPreferences prefs = CustomSharedPreferences.getInstance();
        prefs.putStringValue("sign_code", "k3y");
        prefs.putIntValue(Constants.KEY_OF_IS_VIP, 1);

        post("public/config/", new Gson().toJson(new BaseHttpRequestEntity()));

        JsonObject got = server.lastBody("public/config/");
        assertTrue(State.md5("k3yYOUR_SIGN_SALT").equalsIgnoreCase(got.get("sign_code").getAsString()));
        assertEquals(user.id, got.get("user_id").getAsString());
        assertEquals(user.token, got.get("token").getAsString());
        assertEquals(1, got.get("is_vip").getAsInt());
        assertEquals("8.0.1", got.get("lc_v").getAsString());
        assertEquals("com.beltebex.seven", got.get("package_name").getAsString());
        assertEquals("0", got.get("lc_eighteen").getAsString());
        assertEquals("", got.get("lc_dev").getAsString());
        assertTrue(got.get("lc_vpn").getAsString().matches("yes|no"));
        assertTrue(got.get("time_zone").getAsString().matches("[+-]\\d{4}"));
        assertTrue(got.has("lang") && got.has("secret") && got.has("appId") && got.has("lc_hour") && got.has("lc_phone_lang"));
    }
}

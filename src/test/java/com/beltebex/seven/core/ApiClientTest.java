package com.beltebex.seven.core;

import android.content.Context;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.entity.base.BaseHttpRequestEntity;
import com.beltebex.seven.entity.launcher.PublicConfigResponseEntity;
import com.beltebex.seven.network.ApiClient;
import com.beltebex.seven.network.ApiErrorModel;
import com.beltebex.seven.network.NetworkScheduler;
import com.beltebex.seven.network.ThirdApiResponse;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** A Retrofit call through ApiClient, answered through ThirdApiResponse as the Kotlin screens use it. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private static BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();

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

    /** Runs public/config/ the way launcher/IM does; returns "success:<buy_vip>" or "failure:<code>:<message>". */
    private String getPublicConfig() {
        AtomicReference<String> result = new AtomicReference<>();
        ApiClient.Companion.getInstance().getService()
                .getPublic(new BaseHttpRequestEntity())
                .compose(NetworkScheduler.INSTANCE.<PublicConfigResponseEntity>compose())
                .subscribe(new ThirdApiResponse<PublicConfigResponseEntity>(context) {
                    @Override
                    public void success(PublicConfigResponseEntity data) {
                        result.set("success:" + data.getBuy_vip());
                    }

                    @Override
                    public void failure(String statusCode, ApiErrorModel apiErrorModel) {
                        result.set("failure:" + statusCode + ":" + apiErrorModel.getMessage());
                    }
                });
        TestApp.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void successReachesSuccessWithTheData() {
        assertEquals("success:" + server.config.get("buy_vip").getAsString(), getPublicConfig());
    }

    @Test
    public void serverErrorReachesFailureWithTheServersMessage() {
        server.failWith("Server busy");
        try {
            assertEquals("failure:error:Server busy", getPublicConfig());
        } finally {
            server.failWith(null);
        }
    }

    @Test
    public void noConnectionReachesFailure() {
        System.setProperty("seven.api.url", "http://127.0.0.1:1/");
        ApiClient.Companion.getInstance().init();

        assertEquals("failure:1:" + context.getString(R.string.no_network), getPublicConfig());
    }
}

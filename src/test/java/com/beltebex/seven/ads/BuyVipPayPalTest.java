package com.beltebex.seven.ads;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.base.UIBus;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.buy.ActivityBuyVipPayPal;
import com.beltebex.seven.view.login.ActivityLogin;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J13: buying VIP on the web page (buy_vip "paypal"). */
@RunWith(RobolectricTestRunner.class)
public class BuyVipPayPalTest {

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
    public void setUp() {
        TestApp.pointAt(server);
        CustomSharedPreferences.getInstance().putStringValue(Constants.KEY_OF_BUY_VIP, Constants.VALUE_OF_BUY_VIP_PAYPAL);
    }

    private ActivityBuyVipPayPal open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIBus.INSTANCE.toBuyVip(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityBuyVipPayPal.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityBuyVipPayPal.class, intent).setup().get();
    }

    @Test
    public void guestIsSentToLogIn() {
        ActivityBuyVipPayPal screen = open();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf((WebView) screen.findViewById(R.id.payPalView)).getLastLoadedUrl());
    }

    @Test
    public void signedInUserGetsThePageWithTheirIdAndCode() {
        State.User user = TestApp.login(server, "payer");
        ActivityBuyVipPayPal screen = open();
        assertEquals("https://www.bookstore.example/login/auto.html?uid=" + user.id + "&code=" + user.token
                        + "&redirect=https://www.bookstore.example/vip/",
                shadowOf((WebView) screen.findViewById(R.id.payPalView)).getLastLoadedUrl());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}

package com.beltebex.seven.start;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;
import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.service.MyFirebaseInstanceIDService;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.main.ActivityMain;
import com.beltebex.seven.view.message.MessageActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

/** The main screen: tabs, push data, update offer, exit, location, FCM token, Play purchases. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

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
        BillingStandIn.clear();
    }

    private static CustomSharedPreferences prefs() {
        return CustomSharedPreferences.getInstance();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFourTabsShowAndSwitch() {
        ActivityMain main = Start.show(ActivityMain.class);
        String[] tags = {"Tab0Fragment", "Tab1Fragment", "Tab2Fragment", "Tab3Fragment"};
        int[] tabs = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab0};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle();
            String shown = tags[(i + 1) % 4];
            for (String tag : tags) {
                Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
                assertEquals(tag, tag.equals(shown), fragment != null && fragment.isVisible());
            }
        }
        FirebaseAnalytics.Event last = FirebaseAnalytics.getLoggedEvents().get(FirebaseAnalytics.getLoggedEvents().size() - 1);
        assertEquals("main_tab", last.name);
        assertEquals("首页", last.params.getString("tab_name"));
    }

    @Test
    public void pushDataOpensAWebPageOrTheMessageCentre() {
        Bundle web = new Bundle();
        web.putString("type", "website");
        web.putString("url", "https://seven.example/news");
        ActivityMain main = Start.show(ActivityMain.class, new Intent().putExtra("data", web));
        Intent view = Start.last(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://seven.example/news"), view.getData());

        Bundle msg = new Bundle();
        msg.putString("type", "msg");
        ActivityMain other = Start.show(ActivityMain.class, new Intent().putExtra("data", msg));
        Start.started(other, MessageActivity.class);
    }

    @Test
    public void aNewerVersionInTheConfigOffersTheUpdate() {
        prefs().putStringValue("android_version", "8.1.0");
        prefs().putStringValue(Constants.ANDROID_VERSION_APK, "https://seven.example/seven-8.1.0.apk");
        ActivityMain main = Start.show(ActivityMain.class);
        AlertDialog offer = (AlertDialog) getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(main.getString(R.string.new_version_download_alert_message, main.getString(R.string.app_name), "8.1.0"),
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());

        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent dl = Start.last(main);
        assertEquals(Uri.parse("https://seven.example/seven-8.1.0.apk"), dl.getData());
        assertEquals(Intent.ACTION_VIEW, dl.getAction());
    }

    @Test
    public void backShowsTheExitDialogWithTheNativeAdAndOkLeaves() {
        ActivityMain main = Start.show(ActivityMain.class);
        idle();
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Ad", ((TextView) exit.findViewById(R.id.exitAdTitle)).getText().toString());

        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theExitPanelsBackdropClosesIt() {
        assertEquals(2131296525, R.id.exit_view);
        ActivityMain main = Start.show(ActivityMain.class);
        View panel = main.findViewById(R.id.exit_view);
        panel.setVisibility(View.VISIBLE);
        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aVipUserGetsThePlainExitQuestion() {
        prefs().putIntValue(Constants.KEY_OF_IS_VIP, 1);
        ActivityMain main = Start.show(ActivityMain.class);
        idle();
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) getLatestDialog();
        assertEquals(main.getString(R.string.login_action_logout_msg),
                ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, exit.findViewById(R.id.exitAdTitle));
    }

    @Test
    public void grantingTheLocationPermissionFillsTheLocationPrefs() {
        Application app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.5);
        here.setLongitude(139.25);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        ActivityMain main = Start.show(ActivityMain.class);
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(900, shadowOf(main).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(asked);
        main.onRequestPermissionsResult(900, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("35.5", prefs().getStringValue(Constants.KEY_OF_LOCATION_USER_LATITUDE));
        assertEquals("139.25", prefs().getStringValue(Constants.KEY_OF_LOCATION_USER_LONGITUDE));
    }

    @Test
    public void theFcmTokenIsSentForASignedInUser() {
        State.User user = TestApp.login(server, "fcm1");
        Robolectric.buildService(MyFirebaseInstanceIDService.class,
                new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT)).create().startCommand(0, 1);
        String token = prefs().getStringValue("key_of_firebase_token");
        assertFalse(token.isEmpty());

        Start.show(ActivityMain.class);
        TestApp.waitFor(() -> token.equals(user.fcmToken));
    }

    @Test
    public void aPlayPurchaseRestoresVip() throws Exception {
        State.User user = TestApp.login(server, "buyer1");
        BillingStandIn.givePurchase(BillingClient.SkuType.INAPP, new Purchase("{\"orderId\":\"GPA.3344-1\","
                + "\"productId\":\"remove_ad_forever\",\"purchaseTime\":1700000000123,\"purchaseToken\":\"tok1\"}", "sig"));
        Start.show(ActivityMain.class);
        TestApp.waitFor(() -> user.isVip == 1);

        assertEquals("GPA.3344-1", server.lastBody("users/paid/").get("paid_mark").getAsString());
        assertEquals("1700000000", server.lastBody("users/paid/").get("exp_time").getAsString());
        assertEquals(1, prefs().getIntValue(Constants.KEY_OF_IS_VIP));
        assertEquals(0, prefs().getIntValue(Constants.KEY_OF_SHOW_ADS));
        assertEquals("tok1", prefs().getStringValue(Constants.KEY_OF_PURCHASE_TOKEN));
    }

    @Test
    public void withoutAPurchaseNothingChanges() {
        TestApp.login(server, "nobuy1");
        prefs().putIntValue(Constants.KEY_OF_SHOW_ADS, 1);
        int paid = server.hits("users/paid/");
        Start.show(ActivityMain.class);
        idle();

        assertEquals(paid, server.hits("users/paid/"));
        assertEquals(0, prefs().getIntValue(Constants.KEY_OF_IS_VIP));
        assertEquals(1, prefs().getIntValue(Constants.KEY_OF_SHOW_ADS));
        assertFalse(prefs().getBooleanValue(Constants.KEY_OF_SUBSCRIPTION_STATUS));
    }
}

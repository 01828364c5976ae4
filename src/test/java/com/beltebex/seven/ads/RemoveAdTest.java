package com.beltebex.seven.ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.vending.billing.PlayBillingStandIn;
import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;
import com.beltebex.seven.base.UIBus;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.buy.RemoveAdActivity;
import com.beltebex.seven.view.launcher.ActivityLauncher;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: remove ads through Google Play's billing service (the stand-in answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdTest {

    private static BackendServer server;
    private PlayBillingStandIn play;
    private Application app;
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
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = CustomSharedPreferences.getInstance();
        TestApp.pointAt(server);
        prefs.putStringValue(Constants.KEY_OF_BUY_VIP, Constants.VALUE_OF_BUY_VIP_STORE);
        play = new PlayBillingStandIn(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(PlayBillingStandIn.BIND_ACTION).setPackage(PlayBillingStandIn.PLAY_PACKAGE),
                new ComponentName(PlayBillingStandIn.PLAY_PACKAGE, "InAppBillingService"), play);
    }

    /** "Remove ads" as the app opens it (UIBus.toBuyVip, buy_vip "store"), with its products listed. */
    private RemoveAdActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIBus.INSTANCE.toBuyVip(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(RemoveAdActivity.class.getName(), intent.getComponent().getClassName());
        RemoveAdActivity screen = Robolectric.buildActivity(RemoveAdActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.product_list);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return screen;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row's buy button and comes back from Play's purchase screen. */
    private void buy(RemoveAdActivity screen, int row) {
        ListView list = screen.findViewById(R.id.product_list);
        list.getChildAt(row).findViewById(R.id.buy_button).performClick();
        ShadowActivity.IntentSenderRequest request = shadowOf(screen).getLastIntentSenderRequest();
        Instrumentation.ActivityResult result = play.finishPurchaseScreen();
        shadowOf(screen).callOnActivityResult(request.requestCode, result.getResultCode(), result.getResultData());
    }

    private static long paymentsOf(State.User user) {
        return server.payments.stream().filter(p -> user.id.equals(p.get("user_id").getAsString())).count();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void productsAreListedAndBuyingWithoutAPurchaseChangesNothing() {
        State.User user = TestApp.login(server, "buyer1");
        RemoveAdActivity screen = open();
        ListView list = screen.findViewById(R.id.product_list);
        // the one-time product first, then the subscriptions
        assertEquals("Remove ads forever", text(list.getChildAt(0), R.id.title));
        assertEquals("US$ 19.99", text(list.getChildAt(0), R.id.price));
        assertEquals("US$ 9.99", text(list.getChildAt(1), R.id.price));
        assertEquals("US$ 1.99", text(list.getChildAt(2), R.id.price));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.buy_button).getVisibility());

        buy(screen, 0);
        assertEquals("Activity Result Code: " + Activity.RESULT_CANCELED, ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs.getIntValue(Constants.KEY_OF_IS_VIP));
        assertFalse(prefs.getBooleanValue(Constants.KEY_OF_IN_APP_STATUS));
        assertEquals(0, paymentsOf(user));
    }

    @Test
    public void purchaseGivenByTheTestMakesTheUserVip() {
        State.User user = TestApp.login(server, "buyer2");
        play.givePurchase(Constants.REMOVE_AD_FOREVER, "GPA.1234-5678-9012-34567");
        RemoveAdActivity screen = open();
        buy(screen, 0);

        assertEquals(1, prefs.getIntValue(Constants.KEY_OF_IS_VIP));
        assertTrue(prefs.getBooleanValue(Constants.KEY_OF_IN_APP_STATUS));
        assertTrue(prefs.getStringValue(Constants.KEY_OF_PURCHASE_TOKEN).startsWith("token-"));
        TestApp.waitFor(() -> user.isVip == 1 && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(1, paymentsOf(user));
        com.google.gson.JsonObject paid = server.payments.get(server.payments.size() - 1);
        assertEquals("GPA.1234-5678-9012-34567", paid.get("paid_mark").getAsString());
        assertTrue(paid.get("content").getAsString().contains("\"productId\":\"remove_ad_forever\""));
        assertTrue(dialogMessage().contains("GPA.1234-5678-9012-34567"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart;
        do {
            restart = shadowOf(screen).getNextStartedActivity();
        } while (restart != null && (restart.getComponent() == null
                || !ActivityLauncher.class.getName().equals(restart.getComponent().getClassName())));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void purchaseWithAnOrderIdNotFromGooglePlayIsRefused() {
        State.User user = TestApp.login(server, "buyer3");
        play.givePurchase(Constants.REMOVE_AD_YEAR, "12345");
        RemoveAdActivity screen = open();
        assertEquals("Remove ads for a year", text(((ListView) screen.findViewById(R.id.product_list)).getChildAt(1), R.id.title));
        buy(screen, 1);

        assertEquals(1, play.consumedTokens().size());
        assertEquals(screen.getString(R.string.remove_ad_order_id_error), dialogMessage());
        assertEquals(0, prefs.getIntValue(Constants.KEY_OF_IS_VIP));
        assertFalse(prefs.getBooleanValue(Constants.KEY_OF_SUBSCRIPTION_STATUS));
        assertEquals(0, paymentsOf(user));
    }
}

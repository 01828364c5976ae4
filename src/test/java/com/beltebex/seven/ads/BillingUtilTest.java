package com.beltebex.seven.ads;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;
import com.beltebex.seven.utils.kotlin.CaiDaoGoogleBillingUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: the billing helper connects and lists purchases; Play (the stand-in) answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BillingUtilTest {

    @After
    public void tearDown() {
        BillingStandIn.clear();
    }

    @Test
    public void listsNoPurchasesUntilOneIsMade() throws Exception {
        CaiDaoGoogleBillingUtil[] connected = {null};
        CaiDaoGoogleBillingUtil util = new CaiDaoGoogleBillingUtil.Builder(RuntimeEnvironment.getApplication())
                .setOnServiceConnectListener(new CaiDaoGoogleBillingUtil.OnServiceConnectListener() {
                    @Override public void billingServiceDisconnected() {}
                    @Override public void billingServiceFail(int responseCode) {}
                    @Override public void billingServiceConnected(CaiDaoGoogleBillingUtil u) { connected[0] = u; }
                }).build();
        // before the connection there is nothing to ask
        BillingStandIn.givePurchase(BillingClient.SkuType.SUBS, new Purchase("{\"orderId\":\"GPA.1\"}", ""));
        assertTrue(util.queryPurchasesSubs().isEmpty());
        BillingStandIn.clear();

        util.startConnectService();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(util, connected[0]);
        assertTrue(util.queryPurchasesInApp().isEmpty());
        assertTrue(util.queryPurchasesSubs().isEmpty());

        BillingStandIn.givePurchase(BillingClient.SkuType.SUBS, new Purchase(
                "{\"orderId\":\"GPA.3344\",\"productId\":\"remove_ad_year\",\"purchaseTime\":1700000000000,\"purchaseToken\":\"t-1\"}", ""));
        List<Purchase> subs = util.queryPurchasesSubs();
        assertEquals(1, subs.size());
        assertEquals("remove_ad_year", subs.get(0).getSku());
        assertEquals("GPA.3344", subs.get(0).getOrderId());
        assertTrue(util.queryPurchasesInApp().isEmpty());
    }
}

// The test's side of the Play Billing Library stand-in (see BillingClient): what Google Play would
// know the user owns. Empty (unpaid) until a test gives a purchase.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingStandIn {
    private static final List<Purchase> INAPP = new ArrayList<>();
    private static final List<Purchase> SUBS = new ArrayList<>();

    private BillingStandIn() {
    }

    public static synchronized void givePurchase(String skuType, Purchase purchase) {
        (BillingClient.SkuType.SUBS.equals(skuType) ? SUBS : INAPP).add(purchase);
    }

    public static synchronized void clear() {
        INAPP.clear();
        SUBS.clear();
    }

    static synchronized List<Purchase> purchases(String skuType) {
        return new ArrayList<>(BillingClient.SkuType.SUBS.equals(skuType) ? SUBS : INAPP);
    }
}

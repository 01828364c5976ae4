// Stand-in for Google Play's billing service (the Play Store side of IInAppBillingService v3), a
// service that can't be reached here. It lists the app's three products with prices and answers
// unpaid: no purchases, and a purchase screen that comes back canceled. Only a test's own call
// (givePurchase) makes the next purchase of a product go through. Tests bind it in place of
// "com.android.vending.billing.InAppBillingService.BIND".
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlayBillingStandIn extends IInAppBillingService.Stub {
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PLAY_PACKAGE = "com.android.vending";

    private static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4,
            ALREADY_OWNED = 7, NOT_OWNED = 8;

    private final Context context;
    private final Map<String, JSONObject> catalogue = new LinkedHashMap<>();
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();   // purchaseToken -> purchase
    private final Map<String, String> paidNext = new LinkedHashMap<>();    // sku -> order id
    private final List<String> consumed = new ArrayList<>();
    private String buyingSku;
    private String buyingPackage;

    public PlayBillingStandIn(Context context) {
        this.context = context;
        product("remove_ad_forever", "inapp", "US$ 19.99", "Remove ads forever");
        product("remove_ad_year", "subs", "US$ 9.99", "Remove ads for a year");
        product("remove_ad_one_month", "subs", "US$ 1.99", "Remove ads for a month");
    }

    private void product(String sku, String type, String price, String title) {
        try {
            catalogue.put(sku, new JSONObject().put("productId", sku).put("type", type).put("price", price)
                    .put("title", title).put("description", title + " (Manga)"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the service, as the app calls it ----

    @Override
    public synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> wanted = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (wanted != null) {
            for (String sku : wanted) {
                JSONObject product = catalogue.get(sku);
                if (product != null && type.equals(product.optString("type"))) details.add(product.toString());
            }
        }
        Bundle answer = code(OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        JSONObject product = catalogue.get(sku);
        if (product == null || !product.optString("type").equals(type)) return code(ITEM_UNAVAILABLE);
        for (JSONObject purchase : owned.values()) {
            if (sku.equals(purchase.optString("productId"))) return code(ALREADY_OWNED);
        }
        buyingSku = sku;
        buyingPackage = packageName;
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage(PLAY_PACKAGE).putExtra("sku", sku);
        Bundle answer = code(OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
        for (JSONObject purchase : owned.values()) {
            JSONObject product = catalogue.get(purchase.optString("productId"));
            if (product != null && type.equals(product.optString("type"))) {
                items.add(purchase.optString("productId"));
                data.add(purchase.toString());
                signatures.add("");
            }
        }
        Bundle answer = code(OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        if (owned.remove(purchaseToken) == null) return NOT_OWNED;
        consumed.add(purchaseToken);
        return OK;
    }

    private static Bundle code(int responseCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        return bundle;
    }

    // ---- the test's side: the person at Play's purchase screen ----

    /** The next purchase of sku is paid and gets this order id. */
    public synchronized void givePurchase(String sku, String orderId) {
        paidNext.put(sku, orderId);
    }

    /**
     * What Play's purchase screen (opened through the last BUY_INTENT) hands back: canceled, unless
     * the test gave a purchase of that product, which is then owned.
     */
    public synchronized Instrumentation.ActivityResult finishPurchaseScreen() {
        String orderId = buyingSku == null ? null : paidNext.remove(buyingSku);
        if (orderId == null) {
            Intent canceled = new Intent().putExtra("RESPONSE_CODE", USER_CANCELED);
            buyingSku = null;
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, canceled);
        }
        try {
            String token = "token-" + UUID.randomUUID();
            JSONObject purchase = new JSONObject().put("orderId", orderId).put("packageName", buyingPackage)
                    .put("productId", buyingSku).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0).put("developerPayload", "").put("purchaseToken", token)
                    .put("autoRenewing", "subs".equals(catalogue.get(buyingSku).optString("type")));
            owned.put(token, purchase);
            buyingSku = null;
            Intent paid = new Intent().putExtra("RESPONSE_CODE", OK)
                    .putExtra("INAPP_PURCHASE_DATA", purchase.toString()).putExtra("INAPP_DATA_SIGNATURE", "");
            return new Instrumentation.ActivityResult(Activity.RESULT_OK, paid);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized List<String> consumedTokens() {
        return new ArrayList<>(consumed);
    }
}

// Stand-in for Google Play Billing Library 1.x (com.android.billingclient:billing), not served by
// any registry; Google Play billing can't be reached here. The client connects at once (OK) and
// answers unpaid: queryPurchases is OK with no purchases, unless a test gave one (BillingStandIn).
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public abstract class BillingClient {

    /** Response codes (an @IntDef in the library). */
    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new StandInClient();
        }
    }

    private static final class StandInClient extends BillingClient {
        private boolean connected;

        @Override
        public void startConnection(final BillingClientStateListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    connected = true;
                    listener.onBillingSetupFinished(BillingResponse.OK);
                }
            });
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            if (!connected) return new Purchase.PurchasesResult(BillingResponse.SERVICE_UNAVAILABLE, null);
            List<Purchase> purchases = BillingStandIn.purchases(skuType);
            return new Purchase.PurchasesResult(BillingResponse.OK, purchases);
        }
    }
}

// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK, not served by any
// registry here). It reaches no ad service: the stand-in ad classes fill every request with one
// plain placeholder ad, unless a test calls setFillForTesting(false) (then every load fails with
// ERROR_CODE_NO_FILL).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {

    private static volatile boolean initialized;
    private static volatile boolean fill = true;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void initialize(Context context, String applicationCode) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Stand-in only: whether loads fill (true, the default) or fail with no fill.
     */
    public static void setFillForTesting(boolean fillRequests) {
        fill = fillRequests;
    }

    static boolean fills() {
        return fill;
    }

    /**
     * Ad callbacks arrive later on the main thread, as with the real SDK.
     */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

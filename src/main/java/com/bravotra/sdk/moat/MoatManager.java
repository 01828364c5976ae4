package com.bravotra.sdk.moat;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import com.moat.analytics.mobile.mat.MoatAnalytics;
import com.moat.analytics.mobile.mat.MoatFactory;
import com.moat.analytics.mobile.mat.MoatOptions;
import com.moat.analytics.mobile.mat.WebAdTracker;

/**
 * Viewability measurement of the tags' WebViews through Moat.
 */
public class MoatManager {

    private static boolean started = false;

    /** Starts Moat once per process. */
    public static synchronized void StartMoatAnalytics(Context context) {
        if (started) return;
        Context app = context.getApplicationContext();
        if (!(app instanceof Application)) return;
        MoatOptions options = new MoatOptions();
        options.disableAdIdCollection = true;
        MoatAnalytics.getInstance().start(options, (Application) app);
        started = true;
    }

    public static WebAdTracker createTracker(WebView webView) {
        return MoatFactory.create().createWebAdTracker(webView);
    }
}

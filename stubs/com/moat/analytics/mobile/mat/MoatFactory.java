// Stand-in for Moat's tracker factory (com.moat.analytics.mobile.mat), see MoatAnalytics.
package com.moat.analytics.mobile.mat;

import android.webkit.WebView;

public class MoatFactory {
    public static MoatFactory create() {
        return new MoatFactory();
    }

    public WebAdTracker createWebAdTracker(WebView webView) {
        return new WebAdTracker();
    }
}

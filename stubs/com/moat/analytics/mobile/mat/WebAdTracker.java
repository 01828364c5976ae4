// Stand-in for Moat's WebView ad tracker (com.moat.analytics.mobile.mat), see MoatAnalytics.
// It only remembers whether tracking runs.
package com.moat.analytics.mobile.mat;

public class WebAdTracker {
    private boolean tracking;

    public void startTracking() {
        tracking = true;
    }

    public void stopTracking() {
        tracking = false;
    }

    public boolean isTracking() {
        return tracking;
    }
}

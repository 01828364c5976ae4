// Stand-in for Moat's analytics SDK (partner package com.moat.analytics.mobile.mat), not served by
// any registry. Viewability measurement is a service that can't be reached here: start() only
// records that Moat was started.
package com.moat.analytics.mobile.mat;

import android.app.Application;

public class MoatAnalytics {
    private static final MoatAnalytics INSTANCE = new MoatAnalytics();
    private volatile boolean started;

    public static MoatAnalytics getInstance() {
        return INSTANCE;
    }

    public void start(MoatOptions options, Application application) {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}

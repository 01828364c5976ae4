// Stand-in for Moat's start options (com.moat.analytics.mobile.mat), see MoatAnalytics.
package com.moat.analytics.mobile.mat;

public class MoatOptions {
    public boolean disableAdIdCollection = false;
}

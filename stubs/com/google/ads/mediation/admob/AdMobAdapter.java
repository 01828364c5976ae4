// Stand-in for com.google.ads.mediation.admob.AdMobAdapter (Google Mobile Ads SDK): only used as
// the key of AdRequest.Builder.addNetworkExtrasBundle (the "npa" extra for non-personalized ads).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}

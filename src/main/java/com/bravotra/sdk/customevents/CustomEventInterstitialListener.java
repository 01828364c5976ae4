/*
 * Callbacks raised by interstitial adapters, each passing the adapter itself. AdMobInterstitial
 * and MoPubInterstitial map their SDK's loaded, failed, shown, clicked and closed events onto
 * these.
 */
package com.bravotra.sdk.customevents;

public interface CustomEventInterstitialListener {
    void onInterstitialLoaded(CustomEventInterstitial interstitial);
    void onInterstitialFailed(CustomEventInterstitial interstitial, Exception e);
    void onInterstitialShown(CustomEventInterstitial interstitial);
    void onInterstitialClicked(CustomEventInterstitial interstitial);
    void onInterstitialClosed(CustomEventInterstitial interstitial);
    void onInterstitialFinished();
}

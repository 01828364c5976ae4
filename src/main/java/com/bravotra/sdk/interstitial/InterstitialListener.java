package com.bravotra.sdk.interstitial;

/**
 * Events of an interstitial: loaded or failed after load(), then shown, clicked, finished (video)
 * and closed from its tag.
 */
public interface InterstitialListener {
    void onInterstitialLoaded(Interstitial interstitial);

    void onInterstitialFailed(String error);

    void onInterstitialShown();

    void onInterstitialClosed();

    void onInterstitialClicked();

    void onInterstitialFinished();
}

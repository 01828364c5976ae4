/*
 * Contract for interstitial adapters: loadInterstitial fetches the ad and reports through the
 * listener, and showInterstitial displays it once loaded.
 */
package com.bravotra.sdk.customevents;

import android.content.Context;

import java.util.Map;

public interface CustomEventInterstitial {
    void loadInterstitial(Context context, CustomEventInterstitialListener listener, String id, Map<String, Object> params);
    void showInterstitial();
    void setListener(CustomEventInterstitialListener listener);
}

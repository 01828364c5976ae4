/*
 * Callbacks raised by banner adapters; AdMob and MoPub pass their ad view, including the unloaded
 * view when setup fails.
 */
package com.bravotra.sdk.customevents;

import android.view.View;

public interface CustomEventBannerListener {
    void onBannerLoaded(View view);
    void onBannerError(View view, Exception e);
    void onBannerClicked(View view);
    void onBannerClosed(View view);
    void onBannerFinished();
}

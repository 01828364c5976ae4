/*
 * Contract for banner adapters: loadAd starts a load that reports to the listener, and setListener
 * replaces that listener.
 */
package com.bravotra.sdk.customevents;

import android.content.Context;

import java.util.Map;

public interface CustomEventBanner {
    void loadAd(Context context, CustomEventBannerListener listener, String id, Map<String, Object> params);
    void setListener(CustomEventBannerListener listener);
}

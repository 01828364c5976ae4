/*
 * Contract for native adapters: load receives trackers and extras and reports through the
 * listener; registerViewForInteraction takes the view showing the ad.
 */
package com.bravotra.sdk.customevents;

import android.content.Context;
import android.view.View;

import com.bravotra.sdk.nativeads.Tracker;

import java.util.List;
import java.util.Map;

public interface CustomEventNative {
    void load(Context context, CustomEventNativeListener listener, String tagid, List<Tracker> trackers, Map<String, Object> extras);
    void registerViewForInteraction(View view);
}

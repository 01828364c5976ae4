/*
 * Contract for rewarded adapters: loadRewarded starts a load with extras and a listener, and
 * showRewarded displays the ad afterwards.
 */
package com.bravotra.sdk.customevents;

import android.content.Context;

import java.util.Map;

public interface CustomEventRewarded {
    void loadRewarded(Context context, CustomEventRewardedListener listener, String tagid, Map<String, Object> extras);
    void showRewarded();
}

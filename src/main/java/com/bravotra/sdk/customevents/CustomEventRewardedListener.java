/*
 * Callbacks for rewarded adapters that mirror the interstitial listener: each passes the adapter,
 * except onRewardedFinished, which takes no arguments.
 */
package com.bravotra.sdk.customevents;

public interface CustomEventRewardedListener {
    void onRewardedLoaded(CustomEventRewarded rewardedEvent);
    void onRewardedFailed(CustomEventRewarded rewardedEvent, Exception e);
    void onRewardedShown(CustomEventRewarded rewardedEvent);
    void onRewardedClicked(CustomEventRewarded rewardedEvent);
    void onRewardedClosed(CustomEventRewarded rewardedEvent);
    void onRewardedFinished();
}

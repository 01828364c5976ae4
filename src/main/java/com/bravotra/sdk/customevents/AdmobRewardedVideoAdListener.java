package com.bravotra.sdk.customevents;

/**
 * Base listener with empty callbacks, so a subclass overrides only the events it needs.
 */
public class AdmobRewardedVideoAdListener {

    /**
     * Called when rewarded video initialized
     */
    public void onRewardedVideoInitialized() {

    }

    /**
     * Called when rewarded video initialization failed
     */
    public void onRewardedVideoInitializationFailed() {

    }

    /**
     * Called when ad is full screen
     *
     */
    public void onAdFullScreen() {

    }
    /**
     * Called when user has been rewarded
     *
     */
    public void onAdRewarded(String AppKey, int AppAmount) {

    }

    /**
     * Called when user clicks the ad
     *
     */
    public void onAdClicked() {

    }

    /**
     * Called when ad is closed
     *
     */
    public void onAdClosed() {

    }
}

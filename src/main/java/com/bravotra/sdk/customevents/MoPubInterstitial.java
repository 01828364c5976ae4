/*
 * Adapts a MoPub interstitial to CustomEventInterstitial. loadInterstitial builds the MoPub
 * interstitial from an Activity and the ad unit id, then adds optional age and gender keywords. It
 * attaches a listener that forwards the loaded, failed, shown, clicked and dismissed events, then
 * starts the load. showInterstitial displays the ad and does nothing if no load has been started.
 * No step here is inside try/catch, so setup exceptions reach the caller rather than
 * onInterstitialFailed.
 */
package com.bravotra.sdk.customevents;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoPubInterstitial implements CustomEventInterstitial {
    private static String TAG = "MoPubCustomEventInter";
    CustomEventInterstitialListener listener;
    /**
     * Set by loadInterstitial; the callbacks pass it as the adapter and read its listener field
     * when each event fires, so setListener redirects them.
     */
    MoPubInterstitial self;
    com.mopub.mobileads.MoPubInterstitial mInterstitial;

    @Override
    public void loadInterstitial(Context context, CustomEventInterstitialListener listener, String id, Map<String, Object> extras) {
        Log.d(TAG, "BravoTra MoPub Custom >> loadInterstitial");
        this.listener = listener;
        self = this;
        // The context must be an Activity, otherwise the cast throws ClassCastException to the
        // caller.
        mInterstitial = new com.mopub.mobileads.MoPubInterstitial((Activity) context, id);
        final List<String> keywordsList = new ArrayList<>();
        // A null extras map throws here; keywords join as "m_age:25,m_gender:f" when both keys are
        // given.
        if (extras.containsKey("demo_age")) {
            keywordsList.add("m_age:" + extras.get("demo_age").toString().toLowerCase());
        }
        if (extras.containsKey("demo_gender")) {
            keywordsList.add("m_gender:" + extras.get("demo_gender").toString().toLowerCase());
        }
        if (keywordsList.size() > 0) {
            mInterstitial.setKeywords(TextUtils.join(",", keywordsList));
        }
        mInterstitial.setInterstitialAdListener(new com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(com.mopub.mobileads.MoPubInterstitial moPubInterstitial) {
                Log.d(TAG, "BravoTra MoPub Custom >> loaded");
                self.listener.onInterstitialLoaded(self);
            }

            @Override
            public void onInterstitialFailed(com.mopub.mobileads.MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                Log.d(TAG, "BravoTra MoPub Custom >> failed");
                self.listener.onInterstitialFailed(self, new Exception("errorCode: "+moPubErrorCode));
            }

            @Override
            public void onInterstitialShown(com.mopub.mobileads.MoPubInterstitial moPubInterstitial) {
                Log.d(TAG, "BravoTra MoPub Custom >> shown");
                self.listener.onInterstitialShown(self);
            }

            @Override
            public void onInterstitialClicked(com.mopub.mobileads.MoPubInterstitial moPubInterstitial) {
                Log.d(TAG, "BravoTra MoPub Custom >> clicked");
                self.listener.onInterstitialClicked(self);
            }

            // MoPub's dismissal maps to onInterstitialClosed.
            @Override
            public void onInterstitialDismissed(com.mopub.mobileads.MoPubInterstitial moPubInterstitial) {
                Log.d(TAG, "BravoTra MoPub Custom >> dismissed");
                self.listener.onInterstitialClosed(self);
            }
        });
        mInterstitial.load();
    }

    @Override
    public void showInterstitial() {
        // Guards against a call before loadInterstitial has created the interstitial.
        if (mInterstitial == null) return;
        mInterstitial.show();
    }

    @Override
    public void setListener(CustomEventInterstitialListener listener) {
        this.listener = listener;
    }
}

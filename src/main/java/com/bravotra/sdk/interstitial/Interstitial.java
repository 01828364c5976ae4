package com.bravotra.sdk.interstitial;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import com.bravotra.sdk.constants.Constants;
import com.bravotra.sdk.customevents.CustomEventBanner;
import com.bravotra.sdk.customevents.CustomEventInterstitial;
import com.bravotra.sdk.javascriptengine.BannerEngine;
import com.bravotra.sdk.javascriptengine.JavascriptEngine;
import com.bravotra.sdk.logging.BravoTraReport;
import com.bravotra.sdk.logging.ReportsQueueManager;
import com.bravotra.sdk.networking.BravotraRequestParams;
import com.bravotra.sdk.runnables.BravoTraRunnable;
import com.bravotra.sdk.services.BravoTraLocationService;

/**
 * A full-screen ad: load() asks the ad server through the interstitial engine script, show() opens
 * it in InterstitialActivity, in an InterstitialTag (display ad) or a VideoTag (an ad with a
 * "vastArray"), or through the custom event (AdMob, MoPub interstitial) that filled. The tags and
 * the custom event hand their events to the listener.
 */
public class Interstitial {

    private static final InterstitialListener EMPTY_LISTENER = new InterstitialListener() {
        @Override public void onInterstitialLoaded(Interstitial interstitial) {}
        @Override public void onInterstitialFailed(String error) {}
        @Override public void onInterstitialShown() {}
        @Override public void onInterstitialClosed() {}
        @Override public void onInterstitialClicked() {}
        @Override public void onInterstitialFinished() {}
    };

    final Activity activity;
    final String inventory;
    final Handler mainHandler;
    final BannerEngine engine;
    final BravotraRequestParams params = new BravotraRequestParams();
    InterstitialListener listener = EMPTY_LISTENER;
    String adJson;
    CustomEventInterstitial customEvent;

    public Interstitial(Activity activity, String inventory) {
        this.activity = activity;
        this.inventory = inventory;
        ReportsQueueManager.getInstance().initAnalyticsSession(activity, inventory, "interstitial");
        BravoTraReport.register(activity);
        mainHandler = new Handler(activity.getMainLooper());
        engine = new BannerEngine(activity, new JavascriptEngine.OnReadyCallback() {
            @Override
            public void onReady(JavascriptEngine engine) {
            }
        });
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener == null ? EMPTY_LISTENER : listener;
    }

    /** Waits for the engine (polls every 200 ms), then asks for an ad. */
    public void load() {
        adJson = null;
        customEvent = null;
        if (engine.isReady()) {
            loadWhenReady();
        } else {
            mainHandler.postDelayed(new BravoTraRunnable(activity) {
                @Override
                public void bravoTraRun() {
                    load();
                }
            }, 200);
        }
    }

    private void loadWhenReady() {
        ReportsQueueManager.getInstance().addEventLog("interstitial load", "interstitial", ReportsQueueManager.getLineNumber());
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        params.setBasicParams(activity);
        params.setInterstitialParams(Math.round(metrics.widthPixels / metrics.density),
                Math.round(metrics.heightPixels / metrics.density), inventory, "core");
        Location location = BravoTraLocationService.getInstance().getLocation(activity);
        params.setParam("latitude", location == null ? null : location.getLatitude());
        params.setParam("longitude", location == null ? null : location.getLongitude());
        engine.load(Constants.INTERSTITIAL_SCRIPT, params, new BannerEngine.InterstitialListener() {
            @Override
            public void onBravoTraAdLoaded(String json) {
                adJson = json;
                listener.onInterstitialLoaded(Interstitial.this);
            }

            @Override
            public void onCustomEventLoaded(CustomEventBanner customEvent, View adView) {
                // interstitial loads use interstitial adapters only
            }

            @Override
            public void onInterstitialLoaded(CustomEventInterstitial interstitial) {
                customEvent = interstitial;
                listener.onInterstitialLoaded(Interstitial.this);
            }

            @Override
            public void onInterstitialFailed(CustomEventInterstitial interstitial, Exception e) {
                listener.onInterstitialFailed(e == null ? "error" : e.getMessage());
            }

            @Override
            public void onInterstitialShown(CustomEventInterstitial interstitial) {
                listener.onInterstitialShown();
            }

            @Override
            public void onInterstitialClicked(CustomEventInterstitial interstitial) {
                listener.onInterstitialClicked();
            }

            @Override
            public void onInterstitialClosed(CustomEventInterstitial interstitial) {
                listener.onInterstitialClosed();
            }

            @Override
            public void onInterstitialFinished() {
                listener.onInterstitialFinished();
            }

            @Override
            public void onError(Exception exception) {
                listener.onInterstitialFailed(exception == null ? "error" : exception.getMessage());
            }
        });
    }

    public boolean isLoaded() {
        return adJson != null || customEvent != null;
    }

    /** Opens the loaded ad; it can be shown once. */
    public void show() {
        if (customEvent != null) {
            CustomEventInterstitial shown = customEvent;
            customEvent = null;
            shown.showInterstitial();
            return;
        }
        if (adJson == null) return;
        InterstitialActivity.start(activity, this);
        adJson = null;
    }
}

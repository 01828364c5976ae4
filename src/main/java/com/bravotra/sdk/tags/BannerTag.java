/*
 * Base banner WebView that builds its request parameters, loads the fixed banner page and turns
 * the page's bridge calls into Listener callbacks. The page calls onSuccess or onFail through the
 * "bravotra" interface. Those calls arrive off the main thread, so every listener call is posted
 * to mainHandler. The moat flag starts false and only setMoatSupported turns it on. That flag
 * decides whether startMoat and closeBanner touch the tracker. bannerListener is never null,
 * because EmptyListener stands in for a missing listener.
 */
package com.bravotra.sdk.tags;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.moat.analytics.mobile.mat.WebAdTracker;
import com.bravotra.sdk.moat.MoatManager;
import com.bravotra.sdk.networking.BravotraRequestParams;
import com.bravotra.sdk.runnables.BravoTraRunnable;
import com.bravotra.sdk.utils.BravotraSettings;
import com.bravotra.sdk.utils.SizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BannerTag extends BaseTag {

    /**
     * Package-private so that BannerRenderTag's constructor can replace it directly.
     */
    Listener bannerListener;
    /**
     * Set by startMoat; it stays null until tracking has started, which closeBanner checks.
     */
    WebAdTracker adTracker;

    public BannerTag(Context context, int w, int h, String invh) {
        super(context, w, h, "https://sdk.tagserver.example/dist/tagBanner.html", invh, false);
        BravotraSettings.getInstance(this.context);
        bannerListener = new EmptyListener();
        // Exposes every @JavascriptInterface method of this object to the page under the name
        // bravotra.
        addJavascriptInterface(this, "bravotra");
        startMoatAnalytics();
    }

    protected void startMoatAnalytics() {
        MoatManager.StartMoatAnalytics(context);
    }

    @JavascriptInterface
    public void onSuccess() {
        final BannerTag self = this;
        mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                // Plain success never starts tracking, even when moat is set.
                bannerListener.onBannerLoaded(self);
            }
        });
    }

    @JavascriptInterface
    public void onSuccess(String jsonResponse) {
        // Runs on the bridge thread before posting, so the flag is already updated when the posted
        // task reads it.
        setMoatSupported(jsonResponse);
        final BannerTag self = this;
        mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                if(moat) startMoat();
                bannerListener.onBannerLoaded(self);
            }
        });
    }

    void setMoatSupported(String jsonResponse) {
        try {
            JSONObject json = new JSONObject(jsonResponse);
            // Only turns the flag on, and only when getInt reads the value as 1. Any other value,
            // a missing key or unparsable text leaves it as it was.
            if(json.has("moat") && json.getInt("moat") == 1) moat = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onFail(final String reason) {
        Log.w("onFail", "onFail: " + reason);
        reportError(this, reason);
    }

    /**
     * An empty or null set is ignored; otherwise its entries are merged into the existing
     * tagParams.
     */
    public void setParams(BravotraRequestParams TagParams) {
        if (TagParams != null && TagParams.getParams().size() > 0) {
            tagParams.mergeParams(TagParams.getParams());
        }
    }

    void setDefaultParams() {
        // Reads adapterName and invh at call time, so setAdapter must come before load to take
        // effect.
        Point adSize = SizeUtils.getNearestFitSupported(new Point(adWidth, adHeight), false);
        tagParams.setBasicParams(context);
        tagParams.setParam("useMoat", "true");
        tagParams.setBannerParams(adSize.x, adSize.y, invh, adapterName);
    }

    @Override
    public void load() {
        try {
            if (invh == null || invh.isEmpty()) {
                // Called directly rather than posted, so this error reaches the listener on the
                // thread that called load.
                bannerListener.onBannerError(this, "please set inventory hash before load()");
            } else {
                setDefaultParams();
                loadUrlWithParams();
            }
        } catch (Throwable throwable) {
            String error = throwable.getLocalizedMessage();
            // Some throwables carry no message; a fixed text keeps reportError from getting null.
            if (error == null || error.isEmpty()) error = "BravoTraBannererror in load";
            reportError(this, error);
            Log.d("BravoTraBanner", error);
        }
    }

    void startMoat() {
        // Creates a new tracker each time it is called.
        adTracker = MoatManager.createTracker(this);
        adTracker.startTracking();
    }

    public void closeBanner() {
        if(moat && adTracker != null) adTracker.stopTracking();
        bannerListener.onBannerClosed(this);
    }

    @Override
    void onClicked() {
        bannerListener.onBannerClicked(this);
    }

    void reportError(final BannerTag self, final String error) {
        mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
               // Only this exact string counts as no fill; any other reason, including other
               // casing, goes to onBannerError.
               if (error.equals("No Ad Available")) {
                   bannerListener.onNoFill(self);
               } else {
                   bannerListener.onBannerError(self, error);
               }
            }
        });
    }

    public void setListener(Listener listener) {
        if (listener == null) {
            bannerListener = new EmptyListener();
        } else {
            bannerListener = listener;
        }
    }

    @Override
    protected JSONObject getAd() {
        // This class supplies no ad payload; BannerRenderTag overrides this to supply one.
        return null;
    }

    public interface Listener {
        void onBannerLoaded(View banner);
        void onBannerError(View banner, String errorMessage);
        void onNoFill(View banner);
        void onBannerFinished();
        void onBannerClosed(View banner);
        void onBannerClicked(View banner);
    }

    /**
     * Null object used whenever no listener is set, so callers never check for null.
     */
    public static class EmptyListener implements Listener {
        @Override public void onBannerLoaded(View banner) { }
        @Override public void onBannerError(View banner, String error) { }
        @Override public void onNoFill(View banner) { }
        @Override public void onBannerFinished() { }
        @Override public void onBannerClosed(View banner) { }
        @Override public void onBannerClicked(View banner) { }
    }
}

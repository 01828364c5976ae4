/*
 * Full-screen interstitial hosted by an Activity. It loads the given page with either the caller's
 * parameters or default interstitial parameters, hands the page the ad JSON and close-button
 * option, and forwards the page's bridge calls to an InterstitialListener. When tracking is
 * enabled, a tracker is created at construction, started when the page reports success, and
 * stopped on close before the host Activity is finished. All listener calls are posted to the main
 * thread, and listener is never null.
 */
package com.bravotra.sdk.tags;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.moat.analytics.mobile.mat.WebAdTracker;
import com.bravotra.sdk.interstitial.Interstitial;
import com.bravotra.sdk.interstitial.InterstitialListener;
import com.bravotra.sdk.moat.MoatManager;
import com.bravotra.sdk.networking.BravotraRequestParams;
import com.bravotra.sdk.runnables.BravoTraRunnable;
import com.bravotra.sdk.utils.BravotraSettings;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialTag extends BaseTag {

    /**
     * Hides BaseTag.moat; the methods in this class read this field, which the constructor sets
     * from useMoat.
     */
    boolean moat;
    boolean closeOption;
    InterstitialListener listener;
    WebAdTracker adTracker;
    Activity activity;
    /**
     * Ad JSON text returned by getAd and passed to the tracking script.
     */
    String jsonResp;

    public InterstitialTag(Activity activity, String baseUrl,
                           InterstitialListener listener, String invh, String jsonResp,
                           int adWidth, int adHeight,
                           boolean closeOption, boolean useMoat, HashMap<String, String> params) {

        super(activity, adWidth, adHeight, baseUrl, invh, useMoat);

        moat = false;
        this.closeOption = false;
        this.activity = activity;
        this.jsonResp = jsonResp;
        this.closeOption = closeOption;
        moat = useMoat;

        setListener(listener);
        addJavascriptInterface(this, "bravotra");

        // The caller's map is used only when it has two or more entries; a single entry falls back
        // to the defaults.
        if (params != null && params.size() > 1) {
            tagParams = new BravotraRequestParams(params);
        } else {
            tagParams = new BravotraRequestParams();
            tagParams.setBasicParams(context);
            // Uses adapterName at construction time, so it is "core" unless BaseTag sets it
            // otherwise.
            tagParams.setInterstitialParams(adWidth, adHeight, invh, adapterName);
        }
        if (moat) {
            // Created here only when tracking is on; the callbacks below check for null before
            // using it.
            adTracker = MoatManager.createTracker(this);
        }
    }

    @Override
    public void load() {
        loadUrlWithParams();
    }

    private void setListener(InterstitialListener listener) {
        if (listener != null) {
            this.listener = listener;
        } else {
            this.listener = new EmptyListener();
        }
    }

    @Override
    void onClicked() {
        listener.onInterstitialClicked();
    }

    @Override
    protected JSONObject getAd() {
        JSONObject adResult = new JSONObject();
        try {
            adResult.put("width", adWidth);
            adResult.put("height", adHeight);
            adResult.put("json", new JSONObject(jsonResp));
            // Tells the page whether to draw its own close button.
            adResult.put("closeButton", closeOption);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adResult;
    }

    /**
     * Returns the parsed object text, or the literal null when the input is null or does not
     * parse, so the injected script stays valid JavaScript.
     */
    private static String jsonLiteral(String json) {
        if (json == null) return "null";
        try {
            return new JSONObject(json).toString();
        } catch (JSONException e) {
            return "null";
        }
    }

    /* Javascript interface */
    @JavascriptInterface
    public void onSuccess() {
        final InterstitialTag self = this;
        mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                listener.onInterstitialShown();
                if (moat && adTracker != null) {
                    adTracker.startTracking();
                    String bundleId = BravotraSettings.getInstance(context).getBundleId();
                    // Built from quoted strings and re-serialized JSON and run as a javascript:
                    // URL, which calls window.moat_init in the loaded page.
                    String jsScript = "javascript:window.moat_init(" + JSONObject.quote(invh) + ", "
                            + JSONObject.quote(bundleId) + " ," + jsonLiteral(jsonResp) + " );";
                    self.loadUrl(jsScript);
                }
            }
        });
    }

    @JavascriptInterface
    public void onFail(final String reason) {
        // The reason is passed on unchanged, with no no-fill mapping as in BannerTag.
        mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                listener.onInterstitialFailed(reason);
            }
        });
    }

    @JavascriptInterface
    public void onClose() {
        mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                if (moat && adTracker != null) {
                    // Tracking is stopped before the listener hears of the close.
                    adTracker.stopTracking();
                }
                listener.onInterstitialClosed();
                // Closes the host Activity, so this tag must be shown inside an Activity that
                // exists only for it.
                activity.finish();
            }
        });
    }

    /* Inner interface */
    static class EmptyListener implements InterstitialListener {
        @Override
        public void onInterstitialLoaded(Interstitial interstitial) {
        }

        @Override
        public void onInterstitialFailed(String error) {
        }

        @Override
        public void onInterstitialShown() {
        }

        @Override
        public void onInterstitialClosed() {
        }

        @Override
        public void onInterstitialClicked() {
        }

        @Override
        public void onInterstitialFinished() {
        }
    }
}

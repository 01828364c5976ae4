/*
 * Full-screen video ad hosted by an Activity. It loads the player page and serves it a VAST array
 * through getAd. The page's bridge calls (success, fail, finished, close, click) are forwarded to
 * an InterstitialListener on the main thread. Tracking works as in InterstitialTag: a tracker is
 * created at construction when moat is set, started on success and stopped on close. onPauseVideo
 * and onResumeVideo let the host Activity pause and resume both the WebView and the page's player.
 */
package com.bravotra.sdk.tags;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.moat.analytics.mobile.mat.WebAdTracker;
import com.bravotra.sdk.interstitial.InterstitialListener;
import com.bravotra.sdk.moat.MoatManager;
import com.bravotra.sdk.networking.BravotraRequestParams;
import com.bravotra.sdk.runnables.BravoTraRunnable;
import com.bravotra.sdk.utils.BravotraSettings;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoTag extends BaseTag {

    /**
     * JSON array text; getAd parses it for the page, and onSuccess passes it to the tracking
     * script.
     */
    String vastArray;
    Activity activity;
    WebAdTracker adTracker;
    InterstitialListener listener;

    public VideoTag(Activity activity, String baseUrl,
                    int adWidth, int adHeight,
                    String vastArray, String invh,
                    InterstitialListener listener, boolean useMoat, HashMap<String, String> extendedParams) {

        super(activity, adWidth, adHeight, baseUrl, invh, useMoat);

        setListener(listener);
        this.activity = activity;
        this.vastArray = vastArray;
        addJavascriptInterface(this, "bravotra");

        // As in InterstitialTag, the caller's map is used only with two or more entries; otherwise
        // default interstitial parameters are built.
        if (extendedParams != null && extendedParams.size() > 1) {
            tagParams = new BravotraRequestParams(extendedParams);
        } else {
            tagParams = new BravotraRequestParams();
            tagParams.setBasicParams(context);
            tagParams.setInterstitialParams(adWidth, adHeight, invh, adapterName);
        }
        // Reads BaseTag.moat, which the super constructor set from useMoat.
        if (moat) {
            adTracker = MoatManager.createTracker(this);
        }
    }

    private void setListener(InterstitialListener listener) {
        if (listener != null) {
            this.listener = listener;
        } else {
            // Reuses InterstitialTag's no-op listener so the callbacks never need a null check.
            this.listener = new InterstitialTag.EmptyListener();
        }
    }

    @Override
    public void load() {
        loadUrlWithParams();
    }

    @Override
    void onClicked() {
        listener.onInterstitialClicked();
    }

    @Override
    protected JSONObject getAd() {
        JSONObject adResult = new JSONObject();
        try {
            // If vastArray does not parse, the exception leaves the result as an empty object.
            adResult.put("vastArray", new JSONArray(vastArray));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adResult;
    }

    /**
     * Parses as an array, not an object, and returns its text; null or unparsable input gives the
     * literal null, keeping the script valid.
     */
    private static String jsonArrayLiteral(String json) {
        if (json == null) return "null";
        try {
            return new JSONArray(json).toString();
        } catch (JSONException e) {
            return "null";
        }
    }

    /* Javascript interface */
    @JavascriptInterface
    public void onClose() {
        mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                // Unlike InterstitialTag, the listener is told before tracking stops.
                listener.onInterstitialClosed();
                if (moat && adTracker != null) {
                    adTracker.stopTracking();
                }
                // Ends the host Activity after the listener has run.
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public void onFinished() {
        mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                // Reports that playback reached its end; the view is not closed here.
                listener.onInterstitialFinished();
            }
        });
    }

    @JavascriptInterface
    public void onSuccess() {
        final VideoTag self = this;
        mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                listener.onInterstitialShown();
                if (moat && adTracker != null) {
                    adTracker.startTracking();
                    String bundleId = BravotraSettings.getInstance(context).getBundleId();
                    String jsScript = "javascript:window.moat_init(" + JSONObject.quote(invh) + ", "
                            + JSONObject.quote(bundleId) + " ," + jsonArrayLiteral(vastArray) + " );";
                    // Injects the moat_init call with the inventory hash, bundle id and VAST
                    // array.
                    self.loadUrl(jsScript);
                }
            }
        });
    }

    @JavascriptInterface
    public void onFail(final String reason) {
        mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                listener.onInterstitialFailed(reason);
            }
        });
    }

    /**
     * Click path for the video page. It does not check userInteraction the way BaseTag's
     * navigation handler does.
     */
    @JavascriptInterface
    public void onClick(String url) {
        try {
            Intent openLink = new Intent(Intent.ACTION_VIEW);
            openLink.setData(Uri.parse(url));
            openLink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Started directly on the bridge thread; only the listener callback is posted.
            activity.startActivity(openLink);
        } catch (Throwable throwable) {
            Log.d("BravoTraBanner", "launch browser exception");
        }
        mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                // onClicked fires even when the browser launch threw.
                onClicked();
            }
        });
    }

    public void onPauseVideo() {
        // The WebView is paused at once, while the page's pause script runs later from the
        // main-thread queue.
        onPause();
        final VideoTag self = this;
        mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                // The guard makes this a no-op when the page defines no pause function.
                String jsScript = "javascript:if(window.pause) window.pause();";
                self.loadUrl(jsScript);
            }
        });
    }

    public void onResumeVideo() {
        final VideoTag self = this;
        mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                // The resume script is sent before the WebView itself resumes.
                String jsScript = "javascript:if(window.resume) window.resume();";
                self.loadUrl(jsScript);
                self.onResume();
            }
        });
    }
}

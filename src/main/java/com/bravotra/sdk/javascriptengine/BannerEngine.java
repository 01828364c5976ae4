package com.bravotra.sdk.javascriptengine;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bravotra.sdk.constants.Constants;
import com.bravotra.sdk.customevents.CustomEventBanner;
import com.bravotra.sdk.customevents.CustomEventBannerListener;
import com.bravotra.sdk.customevents.CustomEventData;
import com.bravotra.sdk.customevents.CustomEventInterstitial;
import com.bravotra.sdk.customevents.CustomEventInterstitialListener;
import com.bravotra.sdk.logging.ReportsQueueManager;
import com.bravotra.sdk.networking.BravotraRequestParams;
import com.bravotra.sdk.runnables.BravoTraRunnable;
import com.bravotra.sdk.utils.BravotraSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one ad through the engine script (banner_android.js / interstitial_android.js).
 *
 * The script is fetched and evaluated in the engine's WebView; it defines
 * {@code bravotraLoadAd(params, done)}, which asks the ad server through the engine's Android bridge
 * and calls {@code done(error, ad)}. The answer comes back through the {@code BravoTraEngine} bridge
 * (onAdResponse). An ad naming custom events ({@code customEvents: [{pixel, class, parameter}]}) is
 * loaded through those adapters (AdMob, MoPub) in turn, as interstitial adapters (AdMobInterstitial,
 * MoPubInterstitial) when the listener is an {@link InterstitialListener}; otherwise its JSON goes to
 * onBravoTraAdLoaded. No fill is an error with the message "No Ad Available". A load with no answer
 * within Constants.LOAD_AD_TIMEOUT fails with "timeout".
 */
public class BannerEngine extends JavascriptEngine {

    public interface Listener {
        void onBravoTraAdLoaded(String adJson);

        void onCustomEventLoaded(CustomEventBanner customEvent, View adView);

        void onError(Exception exception);
    }

    /**
     * For interstitials: the custom event that fills comes to onInterstitialLoaded, and its later
     * events (shown, clicked, closed, finished) follow through the same listener.
     */
    public interface InterstitialListener extends Listener, CustomEventInterstitialListener {
    }

    public static final String BRIDGE_NAME = "BravoTraEngine";
    public static final String NO_FILL = "No Ad Available";

    private final Context context;
    private Listener listener;
    private HashMap<String, String> requestParams = new HashMap<>();
    private String pendingId;

    public BannerEngine(Context context, OnReadyCallback readyCB) {
        super(context, readyCB);
        this.context = context;
        addJSInterface(new Bridge(), BRIDGE_NAME);
    }

    public void load(String scriptUrl, BravotraRequestParams params, Listener listener) {
        this.listener = listener;
        this.requestParams = new HashMap<>(params.getParams());
        final String id = randomString();
        pendingId = id;
        final String call = "bravotraLoadAd(" + new JSONObject(requestParams) + ", function(err, ad){ "
                + BRIDGE_NAME + ".onAdResponse(" + jsString(id) + ", err == null ? null : String(err), "
                + "ad == null ? null : JSON.stringify(ad)); });";
        mainHandler.postDelayed(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                if (id.equals(pendingId)) {
                    pendingId = null;
                    BannerEngine.this.listener.onError(new Exception("timeout"));
                }
            }
        }, Constants.LOAD_AD_TIMEOUT);
        evaluateFromURL(BravotraSettings.resolveUrl(scriptUrl), new JavascriptEngineCallback() {
            @Override
            public void onResponse(Exception error, String processedScript) {
                if (id.equals(pendingId)) evaluate(call);
            }
        });
    }

    /** Called by the script (on the WebView's bridge thread) with the ad server's answer. */
    public class Bridge {
        @JavascriptInterface
        public void onAdResponse(final String requestId, final String error, final String adJson) {
            mainHandler.post(new BravoTraRunnable(context) {
                @Override
                public void bravoTraRun() {
                    deliver(requestId, error, adJson);
                }
            });
        }
    }

    void deliver(String requestId, String error, String adJson) {
        if (requestId == null || !requestId.equals(pendingId)) return; // an old or timed-out load
        pendingId = null;
        ReportsQueueManager.getInstance().addEventLog("ad response: " + (error == null ? "ad" : error), "banner", ReportsQueueManager.getLineNumber());
        if (error != null) {
            listener.onError(new Exception(error));
            return;
        }
        JSONObject ad;
        try {
            ad = new JSONObject(adJson);
        } catch (JSONException | NullPointerException e) {
            listener.onError(new Exception("bad ad response: " + adJson));
            return;
        }
        if (ad.has("error")) {
            listener.onError(new Exception(ad.optString("error")));
            return;
        }
        JSONObject flags = ad.optJSONObject("flags");
        if (flags != null) ReportsQueueManager.getInstance().updateFlags(flags.toString());
        JSONArray customEvents = ad.optJSONArray("customEvents");
        if (customEvents != null && customEvents.length() > 0) {
            loadCustomEvent(CustomEventData.parseJSONArray(customEvents), 0);
        } else {
            listener.onBravoTraAdLoaded(adJson);
        }
    }

    /** Tries the adapters in order; when every one fails the load is a no fill. */
    private void loadCustomEvent(final List<CustomEventData> events, final int index) {
        if (index >= events.size()) {
            listener.onError(new Exception(NO_FILL));
            return;
        }
        final CustomEventData data = events.get(index);
        final Object customEvent;
        Map<String, Object> extras = new HashMap<>();
        try {
            customEvent = (listener instanceof InterstitialListener ? CustomEventInterstitial.class : CustomEventBanner.class)
                    .cast(Class.forName(Constants.CUSTOM_PACKAGE + data.className).newInstance());
            extras.put("width", Integer.parseInt(requestParams.get(BravotraRequestParams.ADSPACE_WIDTH)));
            extras.put("height", Integer.parseInt(requestParams.get(BravotraRequestParams.ADSPACE_HEIGHT)));
        } catch (Throwable throwable) {
            loadCustomEvent(events, index + 1);
            return;
        }
        if (customEvent instanceof CustomEventInterstitial) {
            loadCustomInterstitial(events, index, (CustomEventInterstitial) customEvent, extras);
            return;
        }
        ((CustomEventBanner) customEvent).loadAd(context, new CustomEventBannerListener() {
            boolean answered = false;

            @Override
            public void onBannerLoaded(View view) {
                if (answered) return;
                answered = true;
                firePixel(data.pixel);
                listener.onCustomEventLoaded((CustomEventBanner) customEvent, view);
            }

            @Override
            public void onBannerError(View view, Exception e) {
                if (answered) return;
                answered = true;
                loadCustomEvent(events, index + 1);
            }

            @Override
            public void onBannerClicked(View view) {
            }

            @Override
            public void onBannerClosed(View view) {
            }

            @Override
            public void onBannerFinished() {
            }
        }, data.networkId, extras);
    }

    /** An interstitial adapter: its first answer decides; after it fills, its events go on to the listener. */
    private void loadCustomInterstitial(final List<CustomEventData> events, final int index,
                                        CustomEventInterstitial customEvent, Map<String, Object> extras) {
        final CustomEventData data = events.get(index);
        final InterstitialListener target = (InterstitialListener) listener;
        customEvent.loadInterstitial(context, new CustomEventInterstitialListener() {
            boolean answered = false;

            @Override
            public void onInterstitialLoaded(CustomEventInterstitial interstitial) {
                if (answered) return;
                answered = true;
                firePixel(data.pixel);
                target.onInterstitialLoaded(interstitial);
            }

            @Override
            public void onInterstitialFailed(CustomEventInterstitial interstitial, Exception e) {
                if (answered) {
                    target.onInterstitialFailed(interstitial, e);
                    return;
                }
                answered = true;
                loadCustomEvent(events, index + 1);
            }

            @Override
            public void onInterstitialShown(CustomEventInterstitial interstitial) {
                target.onInterstitialShown(interstitial);
            }

            @Override
            public void onInterstitialClicked(CustomEventInterstitial interstitial) {
                target.onInterstitialClicked(interstitial);
            }

            @Override
            public void onInterstitialClosed(CustomEventInterstitial interstitial) {
                target.onInterstitialClosed(interstitial);
            }

            @Override
            public void onInterstitialFinished() {
                target.onInterstitialFinished();
            }
        }, data.networkId, extras);
    }

    /** Counts the impression of a custom event at the ad server. */
    private void firePixel(String url) {
        if (url == null || url.isEmpty()) return;
        getRequestQueue().add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }
}

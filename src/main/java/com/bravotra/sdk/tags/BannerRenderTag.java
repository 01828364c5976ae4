/*
 * Shows a banner from ad JSON the caller already has, instead of requesting it with query
 * parameters. renderAd stores the JSON, reports the banner as loaded, loads the caller's page URL
 * as given, and reads the moat flag from the JSON. The page then pulls its payload through
 * adJSONString, which this class fills from getAd. When it calls onSuccess, tracking starts if the
 * flag was set.
 */
package com.bravotra.sdk.tags;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.bravotra.sdk.runnables.BravoTraRunnable;
import com.bravotra.sdk.utils.BravotraSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerRenderTag extends BannerTag {

    /**
     * Ad JSON text passed to renderAd; it is read later by getAd and by the tracking script built
     * in onSuccess.
     */
    private String jsonResp;

    public BannerRenderTag(Context context, String baseUrl, int w, int h, String invh, BannerTag.Listener listener) {
        super(context, w, h, invh);
        // Replaces the fixed URL the superclass set, so this tag loads the caller's page.
        this.url = baseUrl;
        if (listener != null) bannerListener = listener;
    }

    /**
     * Parses and re-serializes the text, so only well-formed object text reaches the script; null
     * or unparsable input becomes the literal null.
     */
    private static String jsonLiteral(String json) {
        if (json == null) return "null";
        try {
            return new JSONObject(json).toString();
        } catch (JSONException e) {
            return "null";
        }
    }

    public void renderAd(String jsonResp) {
        // Stored before loadUrl, because the page reads it back through getAd.
        this.jsonResp = jsonResp;
        onLoad();
        loadUrl(url);
        setMoatSupported(jsonResp);
    }

    @Override
    protected JSONObject getAd() {
        JSONObject adResult = new JSONObject();
        try {
            adResult.put("width", adWidth);
            adResult.put("height", adHeight);
            // If jsonResp does not parse, the exception skips this entry and closeButton, leaving
            // only width and height.
            adResult.put("json", new JSONObject(jsonResp));
            adResult.put("closeButton", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adResult;
    }

    public void onLoad() {
        final BannerTag self = this;
        mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                bannerListener.onBannerLoaded(self);
            }
        });
    }

    /**
     * Overrides the no-argument callback without reporting loaded again, since renderAd already
     * did that.
     */
    @Override
    @JavascriptInterface
    public void onSuccess() {
        final BannerRenderTag self = this;
        mainHandler.post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                if(moat) {
                    startMoat();
                    String bundleId = BravotraSettings.getInstance(context).getBundleId();
                    String jsScript = "moat_init(" + JSONObject.quote(invh) + ", " + JSONObject.quote(bundleId) + " ,"
                            + jsonLiteral(jsonResp) + " );";
                    self.evaluateJavascript(jsScript, null);
                }
            }
        });
    }
}

package com.beltebex.seven.ads;

import android.os.Looper;
import android.webkit.WebView;

import com.android.volley.RequestQueue;
import com.beltebex.seven.TestApp;
import com.bravotra.sdk.javascriptengine.BannerEngine;
import com.bravotra.sdk.javascriptengine.JavascriptEngine;
import com.bravotra.sdk.logging.ReportsQueueManager;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The ad SDK runs its engine script in a WebView, and Robolectric's WebView runs no JavaScript.
 * This plays the part of the ad server's script (what stubs/adserver serves) through the engine's
 * own bridges, so everything in Java around it runs as in the app.
 */
final class SdkScript {

    private SdkScript() {
    }

    /** A fresh process for the SDK: its singletons and request queue start anew. */
    static void resetSdk() throws Exception {
        setStatic(ReportsQueueManager.class, "singleton", null);
        RequestQueue queue = (RequestQueue) getStatic(JavascriptEngine.class, "mRequestQueue");
        if (queue != null) queue.stop();
        setStatic(JavascriptEngine.class, "mRequestQueue", null);
    }

    /**
     * Once the engine evaluated the fetched script: runs bravotraLoadAd(params, done) as the
     * script does (requestJSON to the ad server, then done(error, ad)). Returns the request params.
     */
    static JSONObject playEngineScript(BannerEngine engine) throws Exception {
        ShadowWebView web = shadowOf((WebView) field(engine, JavascriptEngine.class, "webView"));
        TestApp.waitFor(() -> web.getLastEvaluatedJavascript() != null
                && web.getLastEvaluatedJavascript().contains("bravotraLoadAd = function"));
        String script = web.getLastEvaluatedJavascript();
        String adUrl = find(script, "requestJSON\\(\"([^\"]+)\"");
        // the WebView finished evaluating the script: the engine calls bravotraLoadAd
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        String call = web.getLastEvaluatedJavascript();
        String params = call.substring(call.indexOf("bravotraLoadAd(") + "bravotraLoadAd(".length(), call.indexOf(", function(err, ad)"));
        String requestId = find(call, "onAdResponse\\(\"([^\"]+)\"");

        // requestJSON(adUrl, params, "GET", callback) through the Android bridge
        JavascriptEngine android = (JavascriptEngine) web.getJavascriptInterface("Android");
        android.requestJSON(adUrl, params, "GET", "adCallback");
        TestApp.waitFor(() -> web.getLastEvaluatedJavascript().contains("bravotraCBMap[\"adCallback\"]"));
        String callback = web.getLastEvaluatedJavascript();
        String error = null;
        String ad = null;
        if (callback.contains("Android.getResponse(")) {
            ad = android.getResponse(find(callback, "Android.getResponse\\(\"([^\"]+)\"\\)"));
            JSONObject answer = new JSONObject(ad);
            if (answer.has("error")) {
                error = answer.getString("error");
                ad = null;
            }
        } else {
            error = find(callback, "\\(\"(.*)\"\\)");
        }
        BannerEngine.Bridge bridge = (BannerEngine.Bridge) web.getJavascriptInterface(BannerEngine.BRIDGE_NAME);
        bridge.onAdResponse(requestId, error, ad);
        shadowOf(Looper.getMainLooper()).idle();
        return new JSONObject(params);
    }

    static Object field(Object target, Class<?> declaring, String name) throws Exception {
        Field f = declaring.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static Object getStatic(Class<?> c, String name) throws Exception {
        return field(null, c, name);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        if (!m.find()) throw new AssertionError("no " + regex + " in " + text);
        return m.group(1);
    }
}

package com.bravotra.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.bravotra.sdk.constants.Constants;
import com.bravotra.sdk.logging.ReportsQueueManager;
import com.bravotra.sdk.networking.AsyncCallback;
import com.bravotra.sdk.networking.BravoTraRequest;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static boolean dmpPosted = false;

    /**
     * Sends the device profile (app, OS, model, language, the WebView's user agent) to the DMP
     * server, once per process and only when the ad server turned DMP reports on (updateFlags).
     */
    public static void postDMP(Context context, WebView webView) {
        if (dmpPosted || !BravotraSettings.getInstance(context).getAnalyticsPrefReportDMPEvents(context)) return;
        dmpPosted = true;
        try {
            JSONObject profile = new JSONObject();
            profile.put("version", Constants.DMP_JSON_VERSION);
            profile.put("bundle", context.getPackageName());
            profile.put("os", "android");
            profile.put("os_version", Build.VERSION.RELEASE);
            profile.put("device", Build.MODEL);
            profile.put("lang", Locale.getDefault().getLanguage());
            profile.put("ua", webView == null ? "" : webView.getSettings().getUserAgentString());
            BravoTraRequest request = new BravoTraRequest(Constants.DMP_URL);
            request.setHeader("Content-Type", "application/json");
            request.setData(profile);
            request.post(new AsyncCallback() {
                @Override
                public void onComplete(int statusCode, Object data, Map<String, List<String>> headers) {
                }

                @Override
                public void onError(Exception e) {
                    dmpPosted = false;
                }
            });
        } catch (JSONException e) {
            dmpPosted = false;
        }
    }

    /**
     * Starts the SDK's background work: the report queue (its send cycle to the log server) and
     * the settings bound to the application.
     */
    public static void startBravoTraService(Context context) {
        BravotraSettings.getInstance(context);
        ReportsQueueManager.getInstance();
    }
}

package com.bravotra.sdk.networking;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import com.bravotra.sdk.constants.Constants;
import com.bravotra.sdk.utils.BravotraSettings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The parameters of an ad request, sent to the engine script and appended to the tag pages' URLs.
 */
public class BravotraRequestParams {

    public static final String ADSPACE_WIDTH = "adspace_width";
    public static final String ADSPACE_HEIGHT = "adspace_height";
    public static final String INVENTORY_HASH = "s";
    public static final String ADAPTER = "adapter";

    private final HashMap<String, String> params;

    public BravotraRequestParams() {
        params = new HashMap<>();
    }

    public BravotraRequestParams(HashMap<String, String> params) {
        this.params = params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    /** What every request says about the app and the device. */
    public void setBasicParams(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        params.put("sdk_version", Constants.BRAVOTRA_SDK_VERSION);
        params.put("bundle", context.getPackageName());
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("device", Build.MODEL);
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("screen_width", String.valueOf(Math.round(metrics.widthPixels / metrics.density)));
        params.put("screen_height", String.valueOf(Math.round(metrics.heightPixels / metrics.density)));
    }

    /** Size in dp (integer strings: Banner reads them back with parseInt) and inventory hash. */
    public void setBannerParams(int width, int height, String inventoryHash, String adapterName) {
        setAdParams("banner", width, height, inventoryHash, adapterName);
    }

    public void setInterstitialParams(int width, int height, String inventoryHash, String adapterName) {
        setAdParams("interstitial", width, height, inventoryHash, adapterName);
    }

    private void setAdParams(String type, int width, int height, String inventoryHash, String adapterName) {
        params.put("ad_type", type);
        params.put(ADSPACE_WIDTH, String.valueOf(width));
        params.put(ADSPACE_HEIGHT, String.valueOf(height));
        setParam(INVENTORY_HASH, inventoryHash);
        setAdapterName(adapterName);
    }

    /** A null value removes the key, so a stale value (e.g. an old location) is not sent. */
    public void setParam(String key, Object value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, String.valueOf(value));
        }
    }

    public void setAdapterName(String adapterName) {
        setParam(ADAPTER, adapterName);
    }

    public void setSecure(boolean secure) {
        params.put("secure", secure ? "1" : "0");
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void mergeParams(HashMap<String, String> other) {
        if (other != null) params.putAll(other);
    }

    /**
     * baseUrl (pointed at the SDK's server by BravotraSettings) with every parameter as a query
     * parameter, plus the non-cacheables: a fresh time stamp and random id, so no cache between
     * the app and the server answers a request with an older page.
     */
    public String getUrlQueryWithNonCacheables(String baseUrl) {
        Uri.Builder builder = Uri.parse(BravotraSettings.resolveUrl(baseUrl)).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        builder.appendQueryParameter("ts", String.valueOf(System.currentTimeMillis()));
        builder.appendQueryParameter("rid", UUID.randomUUID().toString());
        return builder.build().toString();
    }
}

package com.bravotra.sdk.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.bravotra.sdk.constants.Constants;
import com.bravotra.sdk.tags.BaseTag;
import com.bravotra.sdk.tags.InterstitialTag;
import com.bravotra.sdk.tags.VideoTag;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts a shown interstitial: an InterstitialTag, or a VideoTag when the ad carries a "vastArray".
 * The tag closes this screen when its ad is closed.
 */
public class InterstitialActivity extends Activity {

    static final String EXTRA_ID = "bravotra_interstitial";
    private static final Map<String, Object[]> WAITING = new HashMap<>();

    private BaseTag tag;

    static void start(Activity from, Interstitial interstitial) {
        String id = UUID.randomUUID().toString();
        synchronized (WAITING) {
            WAITING.put(id, new Object[]{interstitial, interstitial.adJson});
        }
        from.startActivity(new Intent(from, InterstitialActivity.class).putExtra(EXTRA_ID, id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object[] waiting;
        synchronized (WAITING) {
            waiting = WAITING.remove(getIntent().getStringExtra(EXTRA_ID));
        }
        if (waiting == null) {
            finish();
            return;
        }
        Interstitial ad = (Interstitial) waiting[0];
        String adJson = (String) waiting[1];
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = Math.round(metrics.widthPixels / metrics.density);
        int height = Math.round(metrics.heightPixels / metrics.density);
        try {
            JSONObject json = new JSONObject(adJson);
            boolean moat = json.optInt("moat") == 1;
            JSONArray vastArray = json.optJSONArray("vastArray");
            if (vastArray != null) {
                VideoTag video = new VideoTag(this, Constants.VIDEO_TAG_URL, width, height, vastArray.toString(),
                        ad.inventory, ad.listener, moat, ad.params.getParams());
                tag = video;
                setContentView(video);
                video.load();
            } else {
                InterstitialTag display = new InterstitialTag(this, Constants.TAG_URL, ad.listener, ad.inventory,
                        adJson, width, height, true, moat, ad.params.getParams());
                tag = display;
                setContentView(display);
                display.load();
            }
        } catch (JSONException e) {
            ad.listener.onInterstitialFailed("bad ad: " + e.getMessage());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (tag != null) tag.destroy();
        super.onDestroy();
    }
}

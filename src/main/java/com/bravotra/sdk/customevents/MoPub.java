/*
 * Adapts a MoPub banner to CustomEventBanner. loadAd creates a MoPubView, converts the requested
 * width and height from dp to pixels for its layout params, and turns optional age and gender into
 * MoPub keyword pairs. It then attaches a listener that forwards MoPub events and starts the load.
 * The callbacks read the listener field through self when each event fires, so a later setListener
 * redirects them.
 */
package com.bravotra.sdk.customevents;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.bravotra.sdk.utils.LayoutUtils;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoPub implements CustomEventBanner{
    private static String TAG = "MoPubCustomEvent";
    CustomEventBannerListener listener;

    @Override
    public void loadAd(Context context, CustomEventBannerListener listener, String id, Map<String, Object> extras) {
        Log.d(TAG, "BravoTra MoPub Custom >> loadAd");
        this.listener = listener;
        final MoPubView mopubView = new MoPubView(context);
        try {
            // A missing height or width is null and throws on floatValue; the catch reports it
            // with the unloaded view and returns before any load starts.
            Integer height = (Integer) extras.get("height");
            Integer width = (Integer) extras.get("width");
            int realHeight = LayoutUtils.convertDpToPixel(height.floatValue(), context);
            int realWidth = LayoutUtils.convertDpToPixel(width.floatValue(), context);
            final List<String> keywordsList = new ArrayList<>();
            if (extras.containsKey("demo_age")) {
                // With demo_age 25 and demo_gender "F", the keywords become "m_age:25,m_gender:f".
                keywordsList.add("m_age:" + extras.get("demo_age").toString().toLowerCase());
            }
            if (extras.containsKey("demo_gender")) {
                keywordsList.add("m_gender:" + extras.get("demo_gender").toString().toLowerCase());
            }
            // When neither key is present the list stays empty and no keywords are set.
            if (keywordsList.size() > 0) {
                mopubView.setKeywords(TextUtils.join(",", keywordsList));
            }
            mopubView.setLayoutParams(new FrameLayout.LayoutParams(realWidth, realHeight));
        }
        catch(Exception e)
        {
            Log.e(TAG, "BravoTra MoPub Custom >> error", e);
            listener.onBannerError(mopubView, e);
            return;
        }
        // The ad unit and listener are set only after sizing succeeds, outside the try, so errors
        // from here on are not caught.
        mopubView.setAdUnitId(id);
        final MoPub self = this;
        mopubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView moPubView) {
                Log.d(TAG, "BravoTra MoPub Custom >> loaded");
                self.listener.onBannerLoaded(moPubView);
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                Log.e(TAG, "BravoTra MoPub Custom >> error");
                self.listener.onBannerError(moPubView, new Exception("errorCode: "+moPubErrorCode));
            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {
                Log.d(TAG, "BravoTra MoPub Custom >> clicked");
                self.listener.onBannerClicked(moPubView);
            }

            // Expansion is only logged and not forwarded; a collapse is reported as
            // onBannerClosed.
            @Override
            public void onBannerExpanded(MoPubView moPubView) {
                Log.d(TAG, "BravoTra MoPub Custom >> expanded");
            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {
                Log.d(TAG, "BravoTra MoPub Custom >> collapsed");
                self.listener.onBannerClosed(moPubView);
            }
        });
        mopubView.loadAd();
    }

    @Override
    public void setListener(CustomEventBannerListener listener) {
        this.listener = listener;
    }
}

/*
 * Adapts a Google Mobile Ads banner to CustomEventBanner. loadAd creates an AdView and snaps the
 * requested size to a size chosen from the AdMob list. It then attaches a listener that forwards
 * AdMob events, adds optional birth year and gender to the request, and starts the load. The
 * callbacks read the listener field through self when each event fires, so calling setListener
 * later redirects them.
 */
package com.bravotra.sdk.customevents;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bravotra.sdk.utils.SizeUtils;
import com.bravotra.utils.AdMobUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

public class AdMob implements CustomEventBanner{
    String tag = "BravoTraAdapter";
    CustomEventBannerListener listener;

    public AdMob()
    {
        Log.d(tag,"AdMob constructor");
    }

    @Override
    public void loadAd(Context context, CustomEventBannerListener listener, String id, Map<String, Object> params) {
        Log.d(tag,"adunit: "+id);
        this.listener = listener;
        final AdView mAdView = new AdView(context);
        try {
            // Requires Integer width and height in params. A missing key unboxes null and throws,
            // and any other type throws ClassCastException; both are reported through
            // onBannerError with the unsized view, and no load happens.
            int w = (Integer)params.get("width");
            int h = (Integer)params.get("height");
            // The AdView receives the point returned by SizeUtils.getNearest, which may differ
            // from the requested width and height.
            Point point = SizeUtils.getNearest(new Point(w,h), AdMobUtils.getAdMobPoints());
            AdSize adSize = new AdSize(point.x, point.y);
            mAdView.setAdSize(adSize);
            Log.d(tag, "adSize: " + adSize.toString());
        }
        catch(Exception e)
        {
            listener.onBannerError(mAdView, e);
            return;
        }
        mAdView.setAdUnitId(id);
        final AdMob self = this;
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Both closing the ad and leaving the app report onBannerClosed, while opening the
                // ad reports a click.
                self.listener.onBannerClosed(mAdView);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                self.listener.onBannerError(mAdView, new Exception("ad failed error code: "+i));
            }

            @Override
            public void onAdLeftApplication() {
                self.listener.onBannerClosed(mAdView);
            }

            @Override
            public void onAdOpened() {
                self.listener.onBannerClicked(mAdView);
            }

            @Override
            public void onAdLoaded() {
                self.listener.onBannerLoaded(mAdView);
            }

        });
        try {
            // Request for Ads
            final AdRequest.Builder builder = new AdRequest.Builder();
            if (params.containsKey("yob"))
            {
                // Months are zero-based, so month 1 is February: a yob of 1990 becomes February 1,
                // 1990. A non-Integer yob throws here and is reported at the catch below.
                Calendar calendar = new GregorianCalendar((int)params.get("yob"), 1, 1);
                builder.setBirthday(calendar.getTime());
            }
            if (params.containsKey("demo_gender"))
            {
                String gender = params.get("demo_gender").toString().toLowerCase();
                // The value is lowercased first, so "F" and "f" mean female and "M" and "m" mean
                // male; any other value leaves gender unset.
                if (gender.equals("f"))builder.setGender(AdRequest.GENDER_FEMALE);
                else if (gender.equals("m"))builder.setGender(AdRequest.GENDER_MALE);
            }
            mAdView.loadAd(builder.build());
        }
        catch(Exception e)
        {
            listener.onBannerError(mAdView, e);
        }
    }

    @Override
    public void setListener(CustomEventBannerListener listener) {
        this.listener = listener;
    }
}

/*
 * Adapts a Google Mobile Ads interstitial to CustomEventInterstitial. loadInterstitial creates the
 * ad, attaches a listener that forwards its events, adds optional birth year and gender to the
 * request, and starts the load. showInterstitial depends on mInterstitialAd, which only
 * loadInterstitial assigns, so loadInterstitial must run first. The callbacks use the listener
 * passed to loadInterstitial, not the field, so a later setListener does not change where they
 * report.
 */
package com.bravotra.sdk.customevents;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

public class AdMobInterstitial implements CustomEventInterstitial{
    String tag = "BravoTraAdapter";
    CustomEventInterstitialListener listener;
    InterstitialAd mInterstitialAd;
    public AdMobInterstitial()
    {
        Log.d(tag,"AdMobInterstitial constructor");
    }

    @Override
    public void loadInterstitial(Context context, CustomEventInterstitialListener listener, String id, Map<String, Object> params) {
        Log.d(tag,"load interstitial");
        this.listener = listener;
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(id);
        final AdMobInterstitial self = this;
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                listener.onInterstitialClosed(self);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Exception e = new Exception("AdMob failed, error code: " + String.valueOf(errorCode));
                listener.onInterstitialFailed(self, e);
            }

            // Leaving the app counts as a click here, whereas the banner adapter treats it as a
            // close.
            @Override
            public void onAdLeftApplication() {
                listener.onInterstitialClicked(self);
            }

            @Override
            public void onAdOpened() {
                listener.onInterstitialShown(self);
            }

            @Override
            public void onAdLoaded() {
                // A load event is forwarded only when the ad also reports isLoaded as true.
                if (mInterstitialAd.isLoaded())
                    listener.onInterstitialLoaded(self);
            }
        });
        try {
            // Request for Ads
            final AdRequest.Builder builder = new AdRequest.Builder();
            if (params.containsKey("yob"))
            {
                // Month 1 is February, so a yob of 1990 becomes February 1, 1990. A non-Integer
                // yob throws and ends up in the catch below.
                Calendar calendar = new GregorianCalendar((int)params.get("yob"), 1, 1);
                builder.setBirthday(calendar.getTime());
            }
            if (params.containsKey("demo_gender"))
            {
                String gender = params.get("demo_gender").toString().toLowerCase();
                if (gender.equals("f"))builder.setGender(AdRequest.GENDER_FEMALE);
                else if (gender.equals("m"))builder.setGender(AdRequest.GENDER_MALE);
            }
            AdRequest adRequest = builder.build();
            mInterstitialAd.loadAd(adRequest);
        }
        catch(Exception e)
        {
            // Failures in building the request arrive here after the ad listener is attached, and
            // are reported with this adapter.
            listener.onInterstitialFailed(this,e);
        }
    }

    @Override
    public void showInterstitial() {
        Log.d(tag,"show interstitial");
        mInterstitialAd.show();
    }

    @Override
    public void setListener(CustomEventInterstitialListener listener) {
        this.listener = listener;
    }
}

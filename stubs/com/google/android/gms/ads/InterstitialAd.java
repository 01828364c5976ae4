// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK). loadAd fills
// with one placeholder ad (onAdLoaded on the main thread) or fails with no fill when
// MobileAds.setFillForTesting(false) was called. show() opens nothing: it reports onAdOpened and
// then onAdClosed, and the ad is used up.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private boolean loading;
    private static int shownCount;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        loading = true;
        final boolean fill = MobileAds.fills();
        MobileAds.post(() -> {
            loading = false;
            loaded = fill;
            if (adListener != null) {
                if (fill) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        synchronized (InterstitialAd.class) {
            shownCount++;
        }
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }

    /**
     * Stand-in only: how many interstitials were shown in this process.
     */
    public static synchronized int getShownCountForTesting() {
        return shownCount;
    }
}

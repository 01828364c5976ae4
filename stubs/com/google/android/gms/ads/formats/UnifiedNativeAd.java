// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAd (Google Mobile Ads SDK): the
// stand-in's one placeholder native ad (a headline and one plain image).
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "";
    }

    public List<NativeAd.Image> getImages() {
        return Collections.singletonList(NativeAd.placeholderImage());
    }

    public void destroy() {
    }
}

// Stand-in for com.google.android.gms.ads.formats.NativeContentAd (Google Mobile Ads SDK): the
// stand-in's one placeholder content ad (a headline and one plain image).
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public CharSequence getHeadline() {
        return "Ad";
    }

    public CharSequence getBody() {
        return "";
    }

    public List<NativeAd.Image> getImages() {
        return Collections.singletonList(placeholderImage());
    }

    public void destroy() {
    }
}

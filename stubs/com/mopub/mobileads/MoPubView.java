// Stand-in for MoPub's banner view (com.mopub:mopub-sdk resolves, but it is the client of an ad
// service that can't be reached here). loadAd fills it with one plain placeholder and reports
// onBannerLoaded on the main thread, or onBannerFailed(NO_FILL) after setFillForTesting(false).
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private static volatile boolean fill = true;

    private String adUnitId;
    private String keywords;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    /** Stand-in only: false makes every MoPub ad fail with NO_FILL. */
    public static void setFillForTesting(boolean fills) {
        fill = fills;
    }

    static boolean fills() {
        return fill;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fills = fill && adUnitId != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (fills) {
                    removeAllViews();
                    TextView placeholder = new TextView(getContext());
                    placeholder.setText("Ad");
                    placeholder.setGravity(Gravity.CENTER);
                    placeholder.setBackgroundColor(Color.LTGRAY);
                    addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    listener.onBannerLoaded(MoPubView.this);
                } else {
                    listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
                }
            }
        });
    }
}

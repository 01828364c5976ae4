// Stand-in for com.google.android.gms.ads.formats.NativeAd (Google Mobile Ads SDK): base of the
// native ad formats, with the Image type they hand out.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }

    /**
     * The stand-in's one placeholder image: a plain grey drawable.
     */
    static Image placeholderImage() {
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.LTGRAY);
            }

            @Override
            public Uri getUri() {
                return Uri.EMPTY;
            }

            @Override
            public double getScale() {
                return 1.0;
            }
        };
    }
}

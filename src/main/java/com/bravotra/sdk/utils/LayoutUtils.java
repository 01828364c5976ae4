package com.bravotra.sdk.utils;

import android.content.Context;

public class LayoutUtils {

    /** Pixels for a size in dp on this device, rounded to the nearest pixel. */
    public static int convertDpToPixel(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

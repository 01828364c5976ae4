/*
 * Holds one mutable View reference for a native ad.
 */
package com.beltebex.seven.entity.ad

import android.view.View

class EntityNativeAd(
    var nativeAdView: View
)

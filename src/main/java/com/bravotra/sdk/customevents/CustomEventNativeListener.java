/*
 * Callbacks for native adapters: ready delivers the NativeAd together with its adapter, while an
 * error carries only the exception.
 */
package com.bravotra.sdk.customevents;

import com.bravotra.sdk.nativeads.NativeAd;

public interface CustomEventNativeListener {
    void onNativeReady(CustomEventNative adEvent, NativeAd nativeAd);
    void onNativeError(Exception e);
    void onNativeClicked(CustomEventNative adEvent);
}

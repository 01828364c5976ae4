package com.bravotra.sdk.nativeads;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts of a native ad an adapter hands back (CustomEventNativeListener.onNativeReady).
 */
public class NativeAd {
    public String title;
    public String text;
    public String iconUrl;
    public String clickUrl;
    public List<Tracker> trackers = new ArrayList<>();
}

package com.bravotra.sdk.nativeads;

/**
 * A tracking pixel of a native ad: the event it counts (e.g. "impression", "click") and its URL.
 */
public class Tracker {
    public String type;
    public String url;

    public Tracker(String type, String url) {
        this.type = type;
        this.url = url;
    }
}

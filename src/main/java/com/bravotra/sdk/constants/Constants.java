/*
 * Holds shared constants: server base addresses, tag and script locations, a load timeout, a
 * minimum refresh value, version values and a set of BravoTra-prefixed labels. Every field is a
 * public static final string or number set from a constant expression, so Java copies each value
 * into the classes that read it at compile time. Changing a value here only takes effect once
 * those classes are recompiled too.
 */
package com.bravotra.sdk.constants;

public class Constants {
    // bundle file
    public static final String BUNDLE_FILE = "bravotra-uam-bundle";
    // package
    public static final String CUSTOM_PACKAGE = "com.bravotra.sdk."+
            "customevents.";
    // servers
    public static final String UAM_URL = "https://uam.adserver.example/";
    public static final String DMP_URL = "https://dmp.adserver.example/";
    // logging
    public static final String MOB_CUSTOM_EVENTS_LOG_URL = "http://events.adserver.example/sdk-event-log";
    public static final String MOBCRASH_URL = "https://logs.adserver.example";
    public static final String MOBCRASH_PATHNAME = "";
    public static final int MOBCRASH_PORT = -1;
    public static final String REPORTING_URL = "https://tracker.adtracker.example/tracker/conversion";
    // tag settings
    public static final String TAG_SERVER = "https://sdk.adserver.example/";
    public static final String TAG_PATH = "dist/";
    /**
     * This and the four locations after it are joined from TAG_SERVER and TAG_PATH, so editing
     * either of those moves all five together.
     */
    public static final String TAG_URL = TAG_SERVER + TAG_PATH + "tags/tagAndroid.html";
    public static final String BANNER_TAG_URL = TAG_SERVER + TAG_PATH + "tagBanner.html";
    public static final String VIDEO_TAG_URL = TAG_SERVER + TAG_PATH +
            "tags/tagVideoAndroid.html";
    public static final String BANNER_SCRIPT =
            TAG_SERVER+ TAG_PATH + "engine/banner_android.js";
    public static final String INTERSTITIAL_SCRIPT =
            TAG_SERVER+ TAG_PATH + "engine/interstitial_android.js";
    public static final int LOAD_AD_TIMEOUT = 5000;
    public static final int MIN_REFRESH = 5;
    public static final String NEW_BANNER_FUNCTIONS_URL =
            "https://api.bannerfunctions.example/banner-functions";
    public static final double DMP_JSON_VERSION = 1.006;
	public static final String BRAVOTRA_SDK_VERSION = "Core_3.6.2";
    public static final String BRAVOTRA_WEBVIEW = "BravoTraWebView";
    public static final String BRAVOTRA_ANALYTICS = "BravoTraAnalytics";
    public static final String BRAVOTRA_BANNER = "BravoTraBanner";
    public static final String BRAVOTRA_INTERSTITIAL = "BravoTraInterstitial";
    public static final String BRAVOTRA_NATIVE = "BravoTraNative";
    public static final String BRAVOTRA_REWARDED = "BravoTraRewarded";
    public static final String BRAVOTRA_TIME = "BravoTraTime";
    public static final String BRAVOTRA_NETWORK = "BravoTraNetwork";
    public static final String BRAVOTRA_UTILS = "BravoTraUtils";
    public static final String BRAVOTRA_GRAYLOG = "BravoTraGraylog";
    public static final String BRAVOTRA_CONSOLE = "BravoTraConsole";
    public static final String BRAVOTRA_DMP = "BravoTraDMP";
    public static final String BRAVOTRA_TEST = "BravoTraTest";
    public static final String BRAVOTRA_PACKAGE = "com.bravotra.sdk";

}

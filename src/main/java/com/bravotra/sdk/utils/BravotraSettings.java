package com.bravotra.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravotra.sdk.logging.ReportsQueueDB;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's settings: the analytics flags the ad server may change (updateFlags) and the address of
 * the SDK's servers.
 */
public class BravotraSettings {

    /**
     * System property with a base URL (e.g. "http://127.0.0.1:8080/") that replaces the scheme and
     * host of the SDK's fixed server URLs (engine scripts, tag pages, logs, DMP). Unset: the fixed
     * URLs are used as they are.
     */
    public static final String SERVER_URL_PROPERTY = "bravotra.server.url";

    private static final String PREFS_NAME = "bravotra_settings";
    private static final String KEY_EVENT_GROUPS = "analytics_report_event_groups";
    private static final String KEY_CRASH_EVENTS = "analytics_report_crash_events";
    private static final String KEY_DMP_EVENTS = "analytics_report_dmp_events";
    private static final Set<String> DEFAULT_EVENT_GROUPS = new HashSet<>(Arrays.asList(
            ReportsQueueDB.REPORT_GROUP_BANNER, ReportsQueueDB.REPORT_GROUP_INTERSTITIAL, ReportsQueueDB.REPORT_GROUP_CRASH));

    private static BravotraSettings instance;
    private Context context;

    private BravotraSettings() {
    }

    public static synchronized BravotraSettings getInstance(Context context) {
        if (instance == null) instance = new BravotraSettings();
        if (context != null) {
            Context app = context.getApplicationContext();
            instance.context = app != null ? app : context;
        }
        return instance;
    }

    public String getBundleId() {
        return context == null ? "" : context.getPackageName();
    }

    /** A mutable copy: callers add and remove groups, then store it with the setter. */
    public Set<String> getAnalyticsPrefReportEventGroups(Context ctx) {
        return new HashSet<>(prefs(ctx).getStringSet(KEY_EVENT_GROUPS, DEFAULT_EVENT_GROUPS));
    }

    public void setAnalyticsPrefReportEventGroups(Context ctx, Set<String> groups) {
        prefs(ctx).edit().putStringSet(KEY_EVENT_GROUPS, new HashSet<>(groups)).apply();
    }

    public boolean getAnalyticsPrefReportCrashEvents(Context ctx) {
        return prefs(ctx).getBoolean(KEY_CRASH_EVENTS, true);
    }

    public void setAnalyticsPrefReportCrashEvents(Context ctx, boolean report) {
        prefs(ctx).edit().putBoolean(KEY_CRASH_EVENTS, report).apply();
    }

    public boolean getAnalyticsPrefReportDMPEvents(Context ctx) {
        return prefs(ctx).getBoolean(KEY_DMP_EVENTS, false);
    }

    public void setAnalyticsPrefReportDMPEvents(Context ctx, boolean report) {
        prefs(ctx).edit().putBoolean(KEY_DMP_EVENTS, report).apply();
    }

    private SharedPreferences prefs(Context ctx) {
        return (ctx != null ? ctx : context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The URL with its scheme and host replaced by the SERVER_URL_PROPERTY base when that is set:
     * "https://sdk.adserver.example/dist/x.js" becomes "http://127.0.0.1:8080/dist/x.js".
     */
    public static String resolveUrl(String url) {
        String base = System.getProperty(SERVER_URL_PROPERTY);
        if (url == null || base == null || base.isEmpty()) return url;
        int host = url.indexOf("://");
        if (host < 0) return url;
        int path = url.indexOf('/', host + 3);
        String rest = path < 0 ? "/" : url.substring(path);
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
    }
}

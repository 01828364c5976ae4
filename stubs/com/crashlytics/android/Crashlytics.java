// Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics, not served by any registry
// here). It writes what it is given to the log and keeps it in memory; nothing is sent anywhere.
package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";
    private static final List<Object> RECORDED = new ArrayList<>();

    private Crashlytics() {
    }

    public static void log(String message) {
        synchronized (RECORDED) {
            RECORDED.add(message);
        }
        Log.i(TAG, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        synchronized (RECORDED) {
            RECORDED.add(throwable);
        }
        Log.w(TAG, "logException", throwable);
    }

    /**
     * Messages (String) and exceptions (Throwable) recorded so far, oldest first.
     */
    public static List<Object> getRecorded() {
        synchronized (RECORDED) {
            return new ArrayList<>(RECORDED);
        }
    }
}

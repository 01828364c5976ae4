// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics, not served by
// any registry here). It records the logged events in memory and writes them to the log; nothing
// is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<Event> EVENTS = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    /**
     * One shared instance. The context is not touched, since activities call this from field
     * initialisers, before they have a base context.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (EVENTS) {
            EVENTS.add(new Event(name, params == null ? null : new Bundle(params)));
        }
        Log.d(TAG, "logEvent " + name + " " + params);
    }

    /**
     * The events logged so far, oldest first.
     */
    public static List<Event> getLoggedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}

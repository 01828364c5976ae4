package com.bravotra.sdk.logging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Crash reports of the SDK: failures caught in its posted tasks (BravoTraRunnable) and uncaught
 * exceptions thrown from its own code go to the report queue (ReportsQueueManager.addCrashLog) as
 * {cause, error_message, stack[]}.
 */
public class BravoTraReport {

    private static final String SDK_PACKAGE = "com.bravotra.";
    private static boolean registered = false;

    /** Installs the crash handler once; it passes every exception on to the previous handler. */
    public static synchronized void register(Context context) {
        if (registered) return;
        registered = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    if (isFromSdk(throwable)) reportAndWait(throwable);
                } catch (Throwable ignored) {
                    // reporting must never hide the original crash
                }
                if (previous != null) previous.uncaughtException(thread, throwable);
            }
        });
    }

    /** Queues a crash report; runs on the main thread, where the report queue lives. */
    public static void report(Throwable throwable) {
        final JSONObject crash = toJson(throwable);
        if (crash == null) return;
        Runnable add = new Runnable() {
            @Override
            public void run() {
                ReportsQueueManager.getInstance().addCrashLog(crash);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            add.run();
        } else {
            new Handler(Looper.getMainLooper()).post(add);
        }
    }

    static JSONObject toJson(Throwable throwable) {
        try {
            Throwable cause = throwable.getCause() != null ? throwable.getCause() : throwable;
            JSONArray stack = new JSONArray();
            for (StackTraceElement element : throwable.getStackTrace()) {
                stack.put(element.toString());
            }
            JSONObject crash = new JSONObject();
            crash.put("cause", cause.getClass().getName());
            crash.put("error_message", String.valueOf(throwable.getMessage()));
            crash.put("stack", stack);
            return crash;
        } catch (JSONException e) {
            Log.e("BravoTraReport", "cannot build crash report", e);
            return null;
        }
    }

    private static void reportAndWait(final Throwable throwable) throws InterruptedException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            report(throwable);
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        boolean posted = new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    report(throwable);
                } finally {
                    done.countDown();
                }
            }
        });
        if (posted) done.await(2, TimeUnit.SECONDS);
    }

    private static boolean isFromSdk(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                if (element.getClassName().startsWith(SDK_PACKAGE)) return true;
            }
        }
        return false;
    }
}

package com.bravotra.sdk.runnables;

import android.content.Context;
import android.util.Log;

import com.bravotra.sdk.logging.BravoTraReport;

/**
 * A Runnable for the SDK's posted work (handlers, views, timers). A failure inside bravoTraRun()
 * is logged and queued as a crash report instead of taking the host app down.
 */
public abstract class BravoTraRunnable implements Runnable {

    protected final Context context;

    public BravoTraRunnable(Context context) {
        this.context = context;
    }

    public abstract void bravoTraRun();

    @Override
    public void run() {
        try {
            bravoTraRun();
        } catch (Throwable throwable) {
            Log.e("BravoTra", "error in posted task", throwable);
            BravoTraReport.report(throwable);
        }
    }
}

package com.beltebex.seven.account;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the account tests: screens started for a result, toasts, strings. */
final class Flow {

    private Flow() {
    }

    /** What a screen should do once it is up, before its result goes back. */
    interface Use {
        void on(Activity activity);
    }

    /**
     * Runs the screen that caller started for a result (and, first, any screen that one starts
     * for a result), then hands its result back to caller, as the system would.
     */
    static Activity deliver(Activity caller, Use use) {
        ShadowActivity.IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("nothing was started for a result", next);
        Activity started;
        try {
            started = Robolectric.buildActivity(Class.forName(next.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), next.intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        while (!started.isFinishing() && shadowOf(started).peekNextStartedActivityForResult() != null) {
            deliver(started, null);
        }
        if (use != null) {
            use.on(started);
        }
        shadowOf(caller).receiveResult(next.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        return started;
    }

    static Activity deliver(Activity caller) {
        return deliver(caller, null);
    }

    /** The screen caller started last (not for a result), built and shown. */
    static <T extends Activity> T open(Activity caller, Class<T> expected) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}

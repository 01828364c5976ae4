package com.beltebex.seven.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the start tests: build screens, follow a screen to the next one it started. */
final class Start {

    private static final List<ActivityController<?>> BUILT = new ArrayList<>();

    private Start() {
    }

    /** The screen built from intent and shown. */
    static <T extends Activity> T show(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        BUILT.add(controller);
        return controller.setup().get();
    }

    static <T extends Activity> T show(Class<T> screen) {
        return show(screen, null);
    }

    /** The intent for expected among those caller started. */
    static Intent started(Activity caller, Class<?> expected) {
        for (Intent intent; (intent = next(caller)) != null; ) {
            if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(expected.getSimpleName() + " was not started");
    }

    /**
     * The next screen started, from caller's or the application's record (Robolectric keeps both),
     * leaving out the system's permission requests.
     */
    private static Intent next(Activity caller) {
        Intent intent;
        do {
            intent = shadowOf(caller).getNextStartedActivity();
            if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /** The screen caller started, built and shown. */
    static <T extends Activity> T open(Activity caller, Class<T> expected) {
        return show(expected, started(caller, expected));
    }

    /** The last intent caller started, whatever it names. */
    static Intent last(Activity caller) {
        Intent last = null;
        for (Intent intent; (intent = next(caller)) != null; ) {
            last = intent;
        }
        assertNotNull("nothing was started", last);
        return last;
    }

    /** Destroys every screen a test built (they stay registered on the EventBus until then). */
    static void closeAll() {
        List<ActivityController<?>> built = new ArrayList<>(BUILT);
        BUILT.clear();
        for (ActivityController<?> controller : built) {
            controller.close();
        }
    }
}

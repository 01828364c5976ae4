package com.beltebex.seven.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.beltebex.seven.TestApp;
import com.beltebex.seven.view.launcher.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start example: the app as a new user starts it. It starts the backend stand-in,
 * points the app at it, launches ActivityLauncher under Robolectric (the real manifest and
 * resources, BaseApplication, a phone-sized screen), follows it to the first screen it opens and prints what that
 * screen shows. Run: mvn -B -ntp -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            TestApp.pointAt(server);
            System.out.println("Backend stand-in: " + server.url());
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class, launch).setup().get();
            TestApp.waitFor(launcher::isFinishing);

            Intent next = shadowOf(launcher).getNextStartedActivity();
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("ActivityLauncher: public/config/ requested " + server.hits("public/config/")
                    + " time(s), opened " + screen.getSimpleName());
            Activity shown = Robolectric.buildActivity(screen, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(screen.getSimpleName() + " shows:");
            print(shown.getWindow().getDecorView(), "  ");
        } finally {
            server.stop();
        }
    }

    /** The visible texts of the screen, in layout order; buttons in brackets. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (!text.isEmpty()) System.out.println(indent + (view instanceof Button ? "[" + text + "]" : text));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}

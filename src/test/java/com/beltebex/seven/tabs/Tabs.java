package com.beltebex.seven.tabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the tabs tests: hosting a tab fragment, laying views out, rows of lists, started screens. */
public final class Tabs {

    private Tabs() {
    }

    /** A bare screen to host a tab fragment, as ActivityMain does. */
    public static class Host extends AppCompatActivity {
    }

    private static org.robolectric.android.controller.ActivityController<Host> lastHost;
    private static final List<org.robolectric.android.controller.ActivityController<Host>> hosts = new ArrayList<>();

    static Host host(Fragment fragment) {
        lastHost = Robolectric.buildActivity(Host.class).setup();
        hosts.add(lastHost);
        Host host = lastHost.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle(host);
        return host;
    }

    /** Leaves the last hosted tab as ActivityMain's end does (pause, stop, destroy). */
    static void destroyHost() {
        lastHost.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ends every tab a test hosted (@After): their presenters drop late answers and they leave the
     * static EventBus, so a load still running cannot write the next test's shelf (DBUtils).
     */
    static void destroyHosts() {
        for (org.robolectric.android.controller.ActivityController<Host> h : hosts) {
            if (!h.get().isDestroyed()) h.pause().stop().destroy();
        }
        hosts.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs pending main-thread work and lays the window out at phone size. */
    static void settle(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The row view at an adapter position (scrolled to and laid out). */
    static View row(Activity activity, RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        settle(activity);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row at " + position, holder);
        return holder.itemView;
    }

    static void click(Activity activity, RecyclerView rv, int position, int viewId) {
        View row = row(activity, rv, position);
        View target = viewId == 0 ? row : row.findViewById(viewId);
        assertNotNull("no view to click", target);
        target.performClick();
        settle(activity);
    }

    /** Flings a list to its end and lets it come to rest (its paging listeners see the idle state). */
    static void scrollToEnd(Activity activity, RecyclerView rv) {
        rv.smoothScrollBy(0, 1000000);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            settle(activity);
        }
    }

    /** The next screen started from activity, checked by class. */
    static Intent started(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Intent intent, Class<T> cls) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle(activity);
        return activity;
    }

    /** All texts shown in a view tree. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Adds n more books to the backend (copies of book 101), so lists have several pages. */
    static void addBooks(BackendServer server, int n) {
        JsonObject model = server.books.get("101");
        for (int i = 0; i < n; i++) {
            JsonObject b = model.deepCopy();
            String id = String.valueOf(1000 + server.books.size());
            b.addProperty("id", id);
            b.addProperty("name", "Extra book " + id);
            b.addProperty("is_new", true);
            b.addProperty("is_original", true);
            server.books.put(id, b);
        }
    }
}

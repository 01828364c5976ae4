package com.beltebex.seven.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Small helpers for the person-page and article tests: rows of a RecyclerView, a scroll that
 * stops at the end, and the activity a screen started last.
 */
final class PersonTests {

    private PersonTests() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out (all rows on screen). */
    static RecyclerView laidOut(RecyclerView list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** The view of the row at an adapter position. */
    static View row(RecyclerView list, int position) {
        laidOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The first position of a row of the given class in a screen's row list. */
    static int firstOf(java.util.List<?> data, Class<?> itemClass) {
        for (int i = 0; i < data.size(); i++) if (itemClass.isInstance(data.get(i))) return i;
        return -1;
    }

    /** A drag that stops: the lists' scroll listeners get SCROLL_STATE_IDLE. */
    static void scrollStops(RecyclerView list) {
        laidOut(list);
        try {
            Method m = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
            m.setAccessible(true);
            m.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
            m.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A private field of a screen (its row list, a chosen picture). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent nextStarted(Activity activity) {
        Intent i = shadowOf(activity).getNextStartedActivity();
        return i != null ? i : nextStarted();
    }
}

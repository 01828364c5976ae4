package com.beltebex.seven.book;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;

import com.beltebex.seven.R;
import com.beltebex.seven.TestApp;

/** Finds comment rows of a list by their text, laying the list out as it scrolls. */
final class CommentRows {
    private CommentRows() {
    }

    /** The row whose view textId shows text, scrolling the list to reach it; null if none. */
    static View row(RecyclerView list, int textId, String text) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            TestApp.waitFor(() -> true);
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                View label = child.findViewById(textId);
                if (label instanceof TextView && text.equals(((TextView) label).getText().toString())) {
                    return child;
                }
            }
        }
        return null;
    }

    static View comment(RecyclerView list, String text) {
        return row(list, R.id.comment, text);
    }

    /** Scrolls to the last row and comes to rest there, as a finger would: the lists then load more. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestApp.waitFor(() -> true);
        try {
            Method setScrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
            setScrollState.setAccessible(true);
            setScrollState.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
            setScrollState.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

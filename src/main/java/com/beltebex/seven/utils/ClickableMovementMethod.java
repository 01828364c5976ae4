/*
 * Touch handling for a TextView that makes ClickableSpan links respond: a press highlights the
 * link under the finger and a release runs its onClick. Touches elsewhere clear the selection and
 * are left unconsumed. One shared instance is created lazily.
 */
package com.beltebex.seven.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableMovementMethod extends BaseMovementMethod {

    private static ClickableMovementMethod sInstance;

    public static ClickableMovementMethod getInstance() {

        if (sInstance == null) {
            sInstance = new ClickableMovementMethod();
        }

        return sInstance;

    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Convert view coordinates to layout coordinates by removing padding and adding the
            // scroll offset, so the hit offset matches the text actually drawn there.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Only the first span at the touched character is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {

                if (action == MotionEvent.ACTION_UP) {

                    link[0].onClick(widget);

                } else if (action == MotionEvent.ACTION_DOWN) {

                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));

                }

                return true;

            } else {

                // Touches that hit no link clear any highlight and fall through to return false.
                Selection.removeSelection(buffer);
            }

        }

        return false;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        Selection.removeSelection(text);
    }

}

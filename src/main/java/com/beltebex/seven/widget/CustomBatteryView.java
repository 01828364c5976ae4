package com.beltebex.seven.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Battery gauge of the reader's status bar: an outlined body with a cap, filled to the level.
 */
public class CustomBatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent = 1f;

    public CustomBatteryView(Context context) {
        this(context, null);
    }

    public CustomBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFCCCCCC);
    }

    /**
     * @param percent level from 0 to 1; values outside are clamped
     */
    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        float stroke = Math.max(1f, h / 10f);
        float capWidth = w / 10f;
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        rect.set(stroke / 2, stroke / 2, w - capWidth - stroke / 2, h - stroke / 2);
        canvas.drawRect(rect, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(w - capWidth, h / 4, w, h * 3 / 4, paint);
        float inner = rect.width() - stroke * 2;
        canvas.drawRect(rect.left + stroke, rect.top + stroke, rect.left + stroke + inner * percent,
                rect.bottom - stroke, paint);
    }
}

package com.beltebex.seven.widget.layout_manager;

import android.content.Context;
import android.view.View;

/**
 * The carousel of {@link ViewPagerLayoutManager} with the centred item enlarged: an item's scale
 * falls from {@code centerScale} at the centre to 1 one page away.
 */
public class ScaleLayoutManager extends ViewPagerLayoutManager {

    private final float centerScale;

    public ScaleLayoutManager(Builder builder) {
        super(builder.context, builder.itemSpace);
        this.centerScale = builder.centerScale;
    }

    public float getCenterScale() {
        return centerScale;
    }

    @Override
    protected void setItemViewProperty(View itemView, float targetOffset) {
        int interval = getInterval();
        float distance = interval == 0 ? 1f : Math.min(1f, Math.abs(targetOffset) / interval);
        float scale = centerScale + (1f - centerScale) * distance;
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }

    public static class Builder {
        private final Context context;
        private final int itemSpace;
        private float centerScale = 1.2f;

        public Builder(Context context, int itemSpace) {
            this.context = context;
            this.itemSpace = itemSpace;
        }

        public Builder setCenterScale(float centerScale) {
            this.centerScale = centerScale;
            return this;
        }

        public ScaleLayoutManager build() {
            return new ScaleLayoutManager(this);
        }
    }
}

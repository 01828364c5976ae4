/*
 * Draws solid-colour dividers between RecyclerView items. getItemOffsets reserves mSize pixels
 * after every item (to the right when the orientation is LinearLayoutManager.HORIZONTAL, below it
 * otherwise), and onDraw paints the divider into that gap. Any orientation value other than
 * HORIZONTAL is treated as vertical.
 */
package com.beltebex.seven.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;

public class CustomRecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSize;
    private final Drawable mDivider;
    private final Resources resources;
    private final int mOrientation;


    public CustomRecyclerItemDecoration(Context context, Resources resources, @ColorRes int color, @DimenRes int res, int orientation) {
        this.resources = resources;
        mDivider = new ColorDrawable(context.getResources().getColor(color));
        // getDimensionPixelSize rounds the dimension to whole pixels, so the reserved gap and the
        // painted divider use the same integer mSize.
        mSize = resources.getDimensionPixelSize(res);
        mOrientation = orientation;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();

            int childCount = parent.getChildCount();
            // Stops before the last attached child, so that child gets no painted divider. For
            // example, 5 children give 4 dividers, and 0 or 1 children give none.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);//获得child

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int left = child.getRight() + params.rightMargin;
                int right = left + mSize;

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        } else {
            // Vertical dividers start view_space_16 in from the left padding and run to the right
            // padding.
            int left = parent.getPaddingLeft() + resources.getDimensionPixelSize(R.dimen.view_space_16);
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Example: a child with bottom 300, bottomMargin 8 and mSize 2 gets a divider
                // spanning y 308 to 310.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mSize;

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // Only the trailing side grows. The last item's gap is reserved too, even though
            // onDraw leaves it unpainted.
            outRect.set(0, 0, mSize, 0);
        } else {
            outRect.set(0, 0, 0, mSize);
        }
    }
}

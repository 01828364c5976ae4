/*
 * Clickable text span that holds one user's id, name, header picture and is_vip value and hands
 * them to a listener when tapped. It is drawn in orange without an underline.
 */
package com.beltebex.seven.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.beltebex.seven.R;

public class CustomClickableSpan extends ClickableSpan {

    private String userId;
    private String userName;
    private String userHeaderPic;
    private int is_vip;
    private OnSpanClickListener onSpanClickListener;
    private Context context;

    public CustomClickableSpan(Context context, String userId, String userName, String userHeaderPic, int is_vip, OnSpanClickListener onSpanClickListener) {
        this.context = context;
        this.userId = userId;
        this.userName = userName;
        this.userHeaderPic = userHeaderPic;
        this.is_vip = is_vip;
        this.onSpanClickListener = onSpanClickListener;
    }

    @Override
    public void onClick(View widget) {
        // With no listener the click does nothing.
        if (this.onSpanClickListener != null){
            this.onSpanClickListener.onSpanClickListener(this.userId, this.userName, this.userHeaderPic, this.is_vip);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the default link look: orange text from resources, with the underline removed.
        ds.setColor(this.context.getResources().getColor(R.color.color_font_orange));
        ds.setUnderlineText(false);
    }

    public interface OnSpanClickListener {
        /**
         * Receives the stored user fields in the order id, name, header picture, is_vip.
         */
        void onSpanClickListener(String id, String userName, String userHeaderPic, int is_vip);
    }
}
